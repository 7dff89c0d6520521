/*
 * Holds the capture screen's state, which the capture coroutines fill from the repositories passed
 * in: the loaded sub-form UI, the built form content, and the watermark result. subForm and
 * uiState are read-only views of their mutable flows, while result is the same MutableLiveData
 * object as mutableResult.
 */
package app.capture

import app.api.FormEvent
import app.coroutine.FormSyncService
import app.dispatch.AppDispatchers
import app.forms.model.SubFormUi
import app.forms.sync.FormsRepository
import app.media.ApiClient
import app.network.FormRepository
import app.payload.CapturePayload
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CaptureViewModel(
    val dispatcher: AppDispatchers,
    val formRepository: FormsRepository,
    val payloadFactory: FormRepository,
    val capturedRepository: FormSyncService,
    val preferences: ApiClient
) : ViewModel() {

    val mutableSubForm = MutableStateFlow<Any?>(null)
    val subForm: StateFlow<Any?> = mutableSubForm

    val mutableUi = MutableStateFlow<SubFormUi?>(null)
    val uiState: StateFlow<SubFormUi?> = mutableUi

    val mutableResult = MutableLiveData<Pair<Any?, Any?>>()
    val result: MutableLiveData<Pair<Any?, Any?>> = mutableResult


    /**
     * Syncs the draft first, then runs the handlers for the form event. onSuccess runs only if
     * both return without throwing.
     */
    suspend fun submitCapture(event: CapturePayload, formEvent: FormEvent, onSuccess: suspend () -> Unit) {
        capturedRepository.syncDraft(event)
        capturedRepository.runAllHandlers(formEvent)
        onSuccess()
    }
}
