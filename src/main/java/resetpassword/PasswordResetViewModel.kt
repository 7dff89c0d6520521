package resetpassword

import app.account.AccountUi
import app.account.AuthState
import dispatchers.AppDispatchers
import logging.log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import repositories.AuthRepository

class PasswordResetViewModel(
    private val dispatcher: AppDispatchers,
    private val repository: AuthRepository
) : ViewModel() {

    /**
     * With no replay, an account emitted before the UI starts collecting is dropped.
     */
    private val _resetPassword = MutableSharedFlow<AccountUi>()

    val resetPassword = _resetPassword

    private val _resetPasswordStatus = MutableSharedFlow<Pair<AuthState, Exception?>>()
    val resetPasswordStatus = _resetPasswordStatus

    fun load() {
        viewModelScope.launch(dispatcher.io) {
            try {
                delay(1000)
                // Returns without emitting when no account is signed in, so collectors receive
                // nothing instead of a null.
                val account = repository.getCurrentAccount() ?: return@launch
                _resetPassword.emit(account)
            } catch (ex: Exception) {
                log(ex)
            }
        }
    }
}
