/*
 * Owns the countdown and result flows and the remainingSeconds state that the login jobs share;
 * startCountdown runs at most one CountdownJob at a time on dispatcher.io, and onCleared cancels
 * it.
 */
package app.login

import app.account.AuthState
import dispatchers.AppDispatchers
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import repository.AuthRepository

class TimerViewModel(
    val dispatcher: AppDispatchers,
    val repository: AuthRepository,
) : ViewModel() {

    private val countdownFlow = MutableSharedFlow<Long>()
    val countdownFlowAlias = countdownFlow
    private val resultFlow = MutableSharedFlow<Pair<AuthState, Exception?>>()
    val resultFlowAlias = resultFlow
    private var countdownJob: Job? = null
    /**
     * Starts at 60, so a first 120 request raises it to 120.
     */
    var remainingSeconds: Long = 60L

    override fun onCleared() {
        countdownJob?.cancel()
        countdownJob = null
        remainingSeconds = 0
    }

    fun startCountdown(durationSeconds: Long) {
        // While a countdown runs, further calls are ignored, including their durationSeconds.
        if (countdownJob?.isActive != true) {
            countdownJob = viewModelScope.launch(dispatcher.io) {
                CountdownJob(
                    this@TimerViewModel, durationSeconds
                )()
            }
        }
    }
}
