/*
 * Validates sign-up form input, then creates the account through the view model's repository. It
 * emits the state with a null exception, or Error with the failure, into resultFlow after a 700 ms
 * delay.
 */
package app.auth

import app.account.AuthState
import app.errors.AuthErrorType
import app.logging.Logger
import app.util.StringUtils
import com.solbeno.shared.utils.AuthException
import kotlinx.coroutines.delay

class SignUpCoroutine(
    private val policyAccepted: Boolean,
    private val email: String,
    private val password: String,
    private val confirmPassword: String,
    private val viewModel: SignUpViewModel
) {

    suspend fun run() {

        val localResultFlow = viewModel.resultFlow

        try {

            // The checks run in a fixed order, and the first failing one decides the error. For
            // example, an unaccepted policy together with a bad email reports only
            // InvalidPolicyState.
            delay(700)

            if (!policyAccepted)
                throw AuthException(AuthErrorType.InvalidPolicyState)

            if (!StringUtils.isValidEmail(email))
                throw AuthException(AuthErrorType.InvalidEmail)

            if (!StringUtils.isValidPassword(password))
                throw AuthException(AuthErrorType.InvalidPassword)

            // The match is checked only after the password itself passes. A weak password with a
            // different confirmation therefore reports InvalidPassword, not PasswordsDoNotMatch.
            if (password != confirmPassword)
                throw AuthException(AuthErrorType.PasswordsDoNotMatch)

            val signUpState = viewModel.repository.signUp(
                email,
                password,
            )

            // Send the result
            localResultFlow.emit(
                Pair(signUpState, null)
            )

        } catch (e: Exception) {

            Logger.error(e)

            // Error
            localResultFlow.emit(
                Pair(AuthState.Error, e)
            )
        }
    }
}
