package app.auth

import androidx.lifecycle.ViewModel
import app.account.AuthState
import app.auth2.AuthRepository
import app.coroutines.AppDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow

class SessionViewModel(
    private val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel() {

    /**
     * There is no replay and no buffer, so states emitted while nobody collects are dropped.
     */
    val resultFlow = MutableSharedFlow<AuthState>()
    private val resultFlowCopy = resultFlow
}
