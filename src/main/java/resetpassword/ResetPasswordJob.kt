/*
 * Requests a password-reset code for an email through Amplify Auth and emits the mapped next step,
 * or Error with the caught exception, on resetPasswordStatus, whose collector in the view model
 * turns it into a user message.
 */
package resetpassword

import app.account.AuthState
import logging.log
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.kotlin.core.Amplify

class ResetPasswordJob(
    private val email: String,
    private val viewModel: PasswordResetViewModel
) {

    suspend fun run() {
        val flow = viewModel.resetPasswordStatus
        try {
            val result = Amplify.Auth.resetPassword(email)
            val state = when (result.nextStep.resetPasswordStep) {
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
