/*
 * Holds the sync dependencies and a shared flow that carries each polled list of answers to the
 * captured-forms screen.
 */
package app.capture

import app.coroutine.FormSyncService
import app.dispatch.AppDispatchers
import app.sync.SynFormsService
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow

class CapturedFormsViewModel(
    val dispatcher: AppDispatchers,
    val repository: FormSyncService,
    val synFormsService: SynFormsService
) : ViewModel() {
    val capturedFlow = MutableSharedFlow<List<*>>()
}
