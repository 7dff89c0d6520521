package resetpassword

import app.account.AccountUi
import app.account.AuthState
import dispatchers.AppDispatchers
import logging.log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.solbeno.presentation.R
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

    /** The stored account (load) and the reset results, under the names the screen collects. */
    val stateFlow = resetPassword
    val eventFlow = resetPasswordStatus

    /** True while the account loads or a reset request runs. */
    val loading = MutableStateFlow(true)

    /** What the user is told about a reset request (string resources). */
    val messages = MutableSharedFlow<Int>()

    init {
        viewModelScope.launch {
            resetPasswordStatus.collect { (state, _) ->
                messages.emit(if (state == AuthState.Error) R.string.an_error_has_occurred else R.string.password_reset_code_sent)
            }
        }
    }

    /** Asks for a password-reset code for [email]. */
    fun resetPassword(email: String) {
        viewModelScope.launch(dispatcher.io) {
            loading.value = true
            ResetPasswordJob(email, this@PasswordResetViewModel).run()
            loading.value = false
        }
    }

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
            } finally {
                loading.value = false
            }
        }
    }
}
