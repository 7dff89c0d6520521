package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AuthState
import app.auth2.AuthRepository
import dispatchers.AppDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The e-mail verification of a new account; built by the dependency graph (RepositoryFactory kind 12). */
class SignUpUseCase(
    val dispatcher: AppDispatchers,
    val repository: AuthRepository
) : ViewModel() {

    /** A resent code: [residualTime] seconds before it may be sent again. */
    class Resend(val residualTime: Long)

    val dispatchers: AppDispatchers get() = dispatcher

    /** True while the six entered digits make a code. */
    val formIsValid = MutableStateFlow(false)

    /** True once the code was accepted. */
    val verifyAction = MutableSharedFlow<Boolean>()

    /** Seconds left before the code may be resent. */
    val secondPassedFlow = MutableSharedFlow<Long>()
    val signUpFlow get() = secondPassedFlow

    /** A refused step: the key of its message (strings KEY_title, KEY_body) and the cause. */
    val errorFlow = MutableSharedFlow<Pair<String, Exception>>()

    /** A resend: its countdown, or null when it failed. */
    val resendFlow = MutableSharedFlow<Resend?>()

    private var counter: Job? = null

    fun initCounter(seconds: Long) {
        counter?.cancel()
        counter = viewModelScope.launch(dispatcher.io) {
            var left = seconds
            while (left > 0) {
                secondPassedFlow.emit(left)
                delay(1000)
                left--
            }
            secondPassedFlow.emit(0)
        }
    }

    fun validateCode(code: String?) {
        formIsValid.value = code != null && code.length == CODE_LENGTH && code.all { it.isDigit() }
    }

    fun verifyAccount(code: String) {
        viewModelScope.launch(dispatcher.io) { confirm(code) }
    }

    /** Confirms the account with [code]; the result goes to verifyAction or errorFlow. */
    suspend fun confirm(code: String) {
        try {
            val state = repository.confirmStoredSignUp(code)
            verifyAction.emit(state != AuthState.Error)
        } catch (e: Exception) {
            errorFlow.emit(Pair("verification_error", e))
        }
    }

    fun resendSignUpCode() {
        viewModelScope.launch(dispatcher.io) {
            try {
                repository.resendPendingCode()
                initCounter(RESEND_SECONDS)
                resendFlow.emit(Resend(RESEND_SECONDS))
            } catch (e: Exception) {
                resendFlow.emit(null)
            }
        }
    }

    /** Forgets the sign-up in progress (its e-mail and state). */
    fun clearCache() {
        listOf("temp_signup_email", "temp_signup_verification_email", "temp_auth_state").forEach {
            app.coroutines.removePref(repository.storage, it)
        }
    }

    companion object {
        const val CODE_LENGTH = 6
        const val RESEND_SECONDS = 60L
    }
}
