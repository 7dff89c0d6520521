package app.auth

import androidx.lifecycle.ViewModel
import app.account.AuthState
import app.auth2.AuthRepository
import app.coroutines.AppDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow

class SignUpViewModel(
    private val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel() {

    /**
     * SignUpCoroutine fills this flow; without replay, a result emitted before collection starts
     * is lost.
     */
    val resultFlow = MutableSharedFlow<Pair<AuthState, Exception?>>()
    private val resultFlowCopy = resultFlow
}
