package app.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.FormUi
import app.dispatch.AppDispatchers
import app.dispatch.CommandSender
import app.forms.sync.FormsRepository
import app.support.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SyncViewModel(
    val dispatcher: AppDispatchers,
    val repository: FormsRepository,
    val socketService: CommandSender
) : ViewModel() {

    /**
     * With no replay or buffer, an emit made while no collector is subscribed is dropped, so only
     * active collectors see each list.
     */
    val events = MutableSharedFlow<List<FormUi>>()
    val errors = MutableSharedFlow<Throwable>()

    init {
        // Runs once per ViewModel instance, off the main thread.
        viewModelScope.launch(dispatcher.io) {
            // The forms are read again whenever the platform sends a new catalogue (ACTF).
            socketService.platformCommandActions.collect { if (it.command == "ACTF") refresh() }
        }
    }

    fun refresh(forceRefresh: Boolean = false, delayMs: Long = 500) {
        viewModelScope.launch(dispatcher.io) {
            try {
                val downloadable = repository.fetchForms(forceRefresh = forceRefresh)
                // The list is emitted delayMs after the fetch returns (500 ms by default).
                // Cancelling the scope during the wait emits nothing.
                delay(delayMs)
                events.emit(downloadable)
            } catch (error: Exception) {
                Logger.logException(error)
                // Fall back to a non-forced fetch so the list still gets updated
                try {
                    val downloadable = repository.fetchForms(forceRefresh = false)
                    delay(delayMs)
                    events.emit(downloadable)
                } catch (fallbackError: Exception) {
                    // The fallback error is logged as well and shown as a failed download.
                    Logger.logException(fallbackError)
                    errors.emit(fallbackError)
                }
            }

        }
    }
}
