package app.auth

import androidx.lifecycle.ViewModel
import analytics.ScreenName
import app.account.AuthState
import app.auth2.AuthRepository
import app.coroutines.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.mapNotNull

class SessionViewModel(
    private val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel() {

    /**
     * There is no replay and no buffer, so states emitted while nobody collects are dropped.
     */
    val resultFlow = MutableSharedFlow<AuthState>()
    val resultFlowCopy = resultFlow

    val dispatchers: AppDispatchers get() = dispatcher

    /**
     * The auth screen each state leads to. Done has none: the signed-in user leaves the auth
     * screens for the main one.
     */
    val destination: Flow<ScreenName> = resultFlow.mapNotNull { state ->
        when (state) {
            AuthState.Authenticated, AuthState.AwaitingVerification -> ScreenName.VerificationView
            AuthState.Verified, AuthState.VerifiedWaitingLinking -> ScreenName.LinkingView
            AuthState.VerificationCodeSent -> ScreenName.FPStepTwoView
            AuthState.Done -> null
            else -> ScreenName.SignInView
        }
    }

    /** Reads the stored session state and emits it. */
    suspend fun checkSession() = SessionLoadCoroutine(this).run()
}
