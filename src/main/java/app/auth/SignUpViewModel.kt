/*
 * Starts account creation from the sign-up form and exposes its outcome as a flow of state and
 * exception pairs. The checks and the repository call live in SignUpCoroutine, which emits into
 * resultFlow here.
 */
package app.auth

import androidx.lifecycle.ViewModel
import app.account.AuthState
import app.auth2.AuthRepository
import app.coroutines.AppDispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel() {

    val resultFlow = MutableSharedFlow<Pair<AuthState, Exception?>>()
    val resultFlowCopy = resultFlow

    /** Checks the form and creates the account (SignUpCoroutine); the result goes to resultFlow. */
    fun createNewUser(policyAccepted: Boolean, email: String, password: String, confirmPassword: String) {
        // Each call launches its own job on the io dispatcher, which ends when the view model is
        // cleared.
        viewModelScope.launch(dispatcher.io) {
            SignUpCoroutine(policyAccepted, email, password, confirmPassword, this@SignUpViewModel).run()
        }
    }
}
