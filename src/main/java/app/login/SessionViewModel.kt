/*
 * Holds the repository and dispatchers used by FetchAndEmitJob, plus the result flow it emits
 * reset outcomes into.
 */
package app.login

import app.account.AuthState
import dispatchers.AppDispatchers
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import repository.AuthRepository

class SessionViewModel(
    val dispatcher: AppDispatchers,
    val repository: AuthRepository,
) : ViewModel() {

    private val resultFlow = MutableSharedFlow<Pair<AuthState, Exception?>>()
    val resultFlowAlias = resultFlow
}
