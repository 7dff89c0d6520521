/*
 * Launches the form sync work on the IO dispatcher in viewModelScope, so it is cancelled when the
 * view model is cleared. Refreshed lists reach observers through synFormsFlow.
 */
package app.capture

import app.dispatch.AppDispatchers
import app.forms.sync.FormsRepository
import app.sync.SynFormsService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SynFormsViewModel(
    val dispatcher: AppDispatchers,
    val repository: FormsRepository,
    val synFormsService: SynFormsService
) : ViewModel() {

    /**
     * Has no replay, so a list emitted while nobody collects is dropped.
     */
    val synFormsFlow = MutableSharedFlow<List<*>>()

    /** Sends again every capture still waiting (COMPLETE or UPLOAD_FAILED). */
    fun syncForms() {
        viewModelScope.launch(dispatcher.io) { synFormsService.sendPendingForms() }
    }

    /** Reloads the list at every step of the upload. */
    fun collectCommands() {
        // Each call starts another collector, so repeated calls handle every event more than once.
        viewModelScope.launch(dispatcher.io) { collectCommandsCoroutine(this@SynFormsViewModel) }
    }

    fun refreshState() {
        viewModelScope.launch(dispatcher.io) { synFormsRefreshCoroutine(this@SynFormsViewModel) }
    }
}
