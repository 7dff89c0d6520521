/*
 * After a one-second wait, checks the new password and its confirmation, then confirms the reset
 * for email through the repository; every outcome, including the validation failures, is emitted
 * on the view model's result flow.
 */
package app.login

import auth.AuthErrorType
import app.account.AuthState
import logging.Logger
import validation.isValid
import com.solbeno.shared.utils.AuthException
import kotlinx.coroutines.delay

class ResetPasswordJob(
    private val password: String,
    private val confirmPassword: String,
    private val viewModel: TimerViewModel,
    private val email: String
) {

    suspend operator fun invoke() {

        val resultFlow = viewModel.resultFlowAlias

        try {

            delay(1_000)

            // Validity is checked before matching, so an invalid password reports InvalidPassword
            // even when the two entries differ.
            if (password.isValid()) {
                if (password == confirmPassword) {
                    val result = viewModel.repository.confirmResetPassword(
                        email, password
                    )

                    resultFlow.emit(Pair(result, null))

                } else throw AuthException(AuthErrorType.PasswordsDoNotMatch)
            } else throw AuthException(AuthErrorType.InvalidPassword)


        } catch (exception: Exception) {
            Logger.log(exception = exception)

            resultFlow.emit(Pair(AuthState.Error, exception))

        }
    }
}
