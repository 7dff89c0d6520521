/*
 * Waits one second, then asks the view model's repository to resend the sign-up code for userId.
 * It emits the resulting state, or Error with the exception, into that view model's resultFlow,
 * inside the caller's coroutine.
 */
package app.auth

import app.account.AuthState
import kotlinx.coroutines.delay

class DelayedLookupCoroutine(
    private val viewModel: ProviderSignInViewModel,
    private val userId: String
) {

    suspend fun run() {

        val localResultFlow = viewModel.resultFlow

        try {

            delay(1000 * 1)

            val cognitoData = viewModel.repository.resendSignUpCode(userId)

            // Send the result
            localResultFlow.emit(
                Pair(cognitoData, null)
            )

        } catch (e: Exception) {

            // Error
            localResultFlow.emit(
                Pair(AuthState.Error, e)
            )
        }
    }
}
