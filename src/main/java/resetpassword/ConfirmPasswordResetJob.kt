/*
 * Checks the new password for strength and against its confirmation, then confirms the reset with
 * the email and code through Amplify Auth. Success, or Error with the caught exception, goes as a
 * pair on the resend timer's result flow.
 */
package resetpassword

import errors.AuthErrorType
import app.account.AuthState
import logging.log
import validation.isStrong
import com.amplifyframework.kotlin.core.Amplify
import com.solbeno.shared.utils.AuthException
import kotlinx.coroutines.delay

class ConfirmPasswordResetJob(
    private val password: String,
    private val confirmPassword: String,
    private val email: String?,
    private val code: String,
    private val resendTimer: ResendTimerViewModel
) {

    suspend fun run() {
        val flow = resendTimer.result
        try {
            delay(1000)
            // Checks run in order, so a weak password is reported even when the two entries also
            // differ; each failure lands in the catch below.
            if (!password.isStrong()) throw AuthException(AuthErrorType.InvalidPassword)
            if (password != confirmPassword) throw AuthException(AuthErrorType.PasswordsDoNotMatch)
            if (email == null) throw AuthException(AuthErrorType.InvalidEmail)

            //Confirm code  and new password
            Amplify.Auth.confirmResetPassword(email, password, code)

            flow.emit(Pair(AuthState.PasswordUpdated, null))

        } catch (ex: Exception) {
            log(ex)
            flow.emit(Pair(AuthState.Error, ex))
        }
    }
}
