package app.capture

import dispatchers.AppDispatchers
import androidx.lifecycle.ViewModel
import app.coroutine.FormSyncService
import app.coroutine.syncItems
import app.forms.sync.FormsRepository
import app.api.AssignedFormUi
import app.forms.model.CapturedSubFormUi
import com.solbeno.domain.models.forms.FormStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job

// File: SubFormViewModel.kt
// package: app.capture
// A ViewModel for managing the state of captured sub-forms.

class SubFormViewModel(
    private val dispatcher: AppDispatchers,
    val formRepository: FormsRepository,
    val capturedRepository: FormSyncService
) : ViewModel() {

    // Set when a sub-form has been started or the capture is not complete.
    var needsAttention = false

    // A shared flow to provide a stream of captured sub-forms.
    val subFormsFlow = MutableSharedFlow<List<CapturedSubFormUi>>()

    // Public property to expose the shared flow for observers.
    val subFormsSharedFlow: MutableSharedFlow<List<CapturedSubFormUi>> =
        subFormsFlow

    // A shared flow to provide a stream of filtered sub-forms.
    val filteredFlow = MutableSharedFlow<List<CapturedSubFormUi>>()

    // A shared flow to provide the assigned form when one is found.
    val rejectedFlow = MutableSharedFlow<AssignedFormUi>()

    // A shared flow to provide the current status of the form.
    val statusFlow = MutableSharedFlow<FormStatus>()

    // A shared flow to provide the validity state of the form.
    val validityFlow = MutableSharedFlow<Boolean>()

    val dispatchers: AppDispatchers get() = dispatcher

    // True while any of the view model's jobs (a load, a check, a search) runs.
    val isLoading: Boolean get() = viewModelScope.coroutineContext[Job]?.children?.any { it.isActive } == true

    // The captured sub-forms of capture [captureId] after sub-form [subFormId]'s state is updated.
    suspend fun load(captureId: String, subFormId: Long) = SubFormFetcher(this, captureId, subFormId).run()

    // The review rows (a header and the answers of each sub-form) of a capture.
    val reviewFlow = MutableSharedFlow<List<app.subform2.ListItem>>()

    suspend fun refresh(args: app.api.FormArguments) = reviewFlow.emit(capturedRepository.syncItems(args.formId, args.captureId))

}
