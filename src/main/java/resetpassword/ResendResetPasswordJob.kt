/*
 * Asks Amplify Auth to send the password-reset code again and emits the mapped step, or Error with
 * the exception, on the timer's result flow.
 */
package resetpassword

import app.account.AuthState
import logging.log
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.kotlin.core.Amplify

class ResendResetPasswordJob(
    private val resendTimer: ResendTimerViewModel,
    private val email: String
) {

    suspend fun run() {
        val flow = resendTimer.result
        try {
            // Runs before the request, so the countdown starts even when the call fails; it does
            // nothing while a countdown is already active.
            resendTimer.enqueue(120)
            val response = Amplify.Auth.resetPassword(email)
            val state = when (response.nextStep.resetPasswordStep) {
                AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE -> AuthState.VerificationCodeSent
                AuthResetPasswordStep.DONE -> AuthState.PasswordUpdated
            }
            flow.emit(Pair(state, null))

        } catch (ex: Exception) {
            log(ex)
            flow.emit(Pair(AuthState.Error, ex))
        }
    }
}
