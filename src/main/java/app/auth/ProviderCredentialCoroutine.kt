/*
 * Logs in with a provider id and an ID token through the view model's repository. It logs the
 * state and emits it with a null exception; on any exception it logs the error and emits Error
 * with it.
 */
package app.auth

import app.account.AuthState
import app.logging.Logger

class ProviderCredentialCoroutine(
    private val viewModel: ProviderSignInViewModel,
    private val providerId: String,
    private val idToken: String
) {

    suspend fun run() {

        val localResultFlow = viewModel.resultFlow

        try {

            val cognitoState = viewModel.repository.login(
                providerId,
                idToken
            )

            Logger.info(cognitoState)

            // Send the result
            localResultFlow.emit(
                Pair(cognitoState, null)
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
