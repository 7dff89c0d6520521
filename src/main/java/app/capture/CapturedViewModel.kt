/*
 * Loads incomplete forms for a list screen: refresh launches on the io dispatcher, reads them from
 * the repository, waits 300 ms and emits them on events.
 */
package app.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.FormUi
import app.coroutine.FormSyncService
import app.dispatch.AppDispatchers
import app.forms.sync.FormsRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class CapturedViewModel(
    val dispatcher: AppDispatchers,
    val repository: FormsRepository,
    val capturedRepository: FormSyncService,
) :
    ViewModel() {
    /**
     * Default replay of zero: emissions with no collector are lost.
     */
    val events = MutableSharedFlow<List<FormUi>>()

    fun refresh() {
        viewModelScope.launch(dispatcher.io) {
            val incomplete = repository.getIncompleteForms()
            delay(300)
            events.emit(incomplete)
        }
    }
}
