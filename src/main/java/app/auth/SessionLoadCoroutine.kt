/*
 * Emits the repository's cached auth state into SessionViewModel.resultFlow. A null cache becomes
 * AuthState.None, and a thrown exception becomes AuthState.Error. Its destination maps both to
 * SignInView.
 */
package app.auth

import app.account.AuthState
import app.logging.Logger

class SessionLoadCoroutine(
    private val viewModel: SessionViewModel
) {

    suspend fun run() {
        val localRepository = viewModel.repository
        val localResultFlow = viewModel.resultFlow

        try {
            val cachedState = localRepository.getCachedState()
            localResultFlow.emit(cachedState ?: AuthState.None)

        } catch (e: Exception) {

            Logger.error(e)

            // Error
            localResultFlow.emit(AuthState.Error)
        }
    }
}
