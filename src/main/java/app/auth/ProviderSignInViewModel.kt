package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AuthState
import app.auth2.AuthRepository
import app.coroutines.AppDispatchers
import app.logging.Logger
import com.amplifyframework.auth.AuthProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ProviderSignInViewModel(
    private val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel() {

    /**
     * Pairs each state with its exception, which is null on success; ProviderCredentialCoroutine
     * and DelayedLookupCoroutine also emit here.
     */
    val resultFlow = MutableSharedFlow<Pair<AuthState, Exception?>>()
    private val resultFlowCopy = resultFlow

    fun signInWithProvider(
        provider: AuthProvider
    ) {
        // This runs on the IO dispatcher inside viewModelScope, so the work is cancelled when the
        // view model is cleared.
        viewModelScope.launch(dispatcher.io) {
            try {

                Logger.info("pro_ $provider")

                val cognitoState = repository.confirmSignUp(
                    userName = provider.providerKey
                )

                resultFlow.emit(
                    Pair(cognitoState, null)
                )

            } catch (e: Exception) {
                Logger.error(e)

                resultFlow.emit(
                    Pair(AuthState.Error, e)
                )
            }
        }
    }
}
