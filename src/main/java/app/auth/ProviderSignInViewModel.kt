/*
 * Drives provider sign-in and exposes screen state as flows. repository and dispatchers are public
 * so helper classes such as DelayedLookupCoroutine can reach them and emit into resultFlow. Each
 * repository result, or Error with its exception, goes to that shared flow.
 */
package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AuthState
import app.auth2.AuthRepository
import app.coroutines.AppDispatchers
import app.logging.Logger
import com.amplifyframework.auth.AuthProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ProviderSignInViewModel(
    private val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel() {

    /**
     * Has no replay: results emitted with no active collector are dropped. resultFlowCopy is the
     * same instance.
     */
    val resultFlow = MutableSharedFlow<Pair<AuthState, Exception?>>()
    val resultFlowCopy = resultFlow

    val dispatchers: AppDispatchers get() = dispatcher

    /** True while a provider sign-in runs (the screen shows its progress). */
    val signInOptionsVisible = MutableStateFlow(false)

    /** Whether the user accepted the terms (the screen's toggle). */
    val termsAccepted = MutableStateFlow(false)

    fun setTermsAccepted(accepted: Boolean) {
        termsAccepted.value = accepted
    }

    /**
     * Fire-and-forget: the sign-out result and any failure are not emitted to resultFlow.
     */
    fun performSignOut() {
        viewModelScope.launch(dispatcher.io) { repository.signOut() }
    }

    /** Sends the sign-up code to [email] again; the result goes to resultFlow. */
    suspend fun resendConfirmationCode(email: String) = DelayedLookupCoroutine(this, email).run()

    fun signInWithProvider(
        provider: AuthProvider
    ) {
        // signInOptionsVisible is set to true before the repository call and back to false after
        // either the success or the error emission.
        viewModelScope.launch(dispatcher.io) {
            signInOptionsVisible.value = true
            try {

                Logger.info("pro_ $provider")

                // The provider's key is what reaches the repository, through confirmSignUp.
                val cognitoState = repository.confirmSignUp(
                    provider.providerKey
                )

                resultFlow.emit(
                    Pair(cognitoState, null)
                )

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.error(e)

                resultFlow.emit(
                    Pair(AuthState.Error, e)
                )
            }
            signInOptionsVisible.value = false
        }
    }
}
