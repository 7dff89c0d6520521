/*
 * Counts down in one-second steps for resending the reset code, emitting each remaining second on
 * countdown, and holds the result flow that the confirm and resend jobs report into. The remaining
 * field persists between runs, and enqueue starts no new timer while one is active.
 */
package resetpassword

import app.account.AuthState
import dispatchers.AppDispatchers
import logging.log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Suppress("MagicNumber")
class ResendTimerViewModel(
    private val dispatcher: AppDispatchers
) : ViewModel() {

    private var timerJob: Job? = null
    private var remaining: Long = 60L

    private val _countdown = MutableSharedFlow<Long>()
    val countdown = _countdown

    private val _result = MutableSharedFlow<Pair<AuthState, Exception?>>()

    val result = _result

    override fun onCleared() {
        timerJob?.cancel()
        timerJob = null
        remaining = 0
    }

    val dispatchers: AppDispatchers get() = dispatcher

    fun startCountdown(seconds: Long) = enqueue(seconds)

    /** Sends the password-reset code to [email] again (ResendResetPasswordJob). */
    suspend fun resendEmail(email: String) = ResendResetPasswordJob(this, email).run()

    fun enqueue(initialValue: Long) {
        if (timerJob?.isActive == true) return
        timerJob = viewModelScope.launch(dispatcher.io) {
            try {
                // Keeps the larger value: remaining starts at 60, so enqueue(30) counts from 60
                // and enqueue(120) from 120; after a finished run remaining is 0, so the new value
                // wins.
                remaining = if (initialValue > remaining) initialValue else remaining
                delay(1000)
                do {
                    remaining--
                    _countdown.emit(remaining)
                    if (remaining <= 0) break
                    delay(1000)
                } while (true)
            } catch (ex: Exception) {
                log(ex)
            }
        }
    }
}
