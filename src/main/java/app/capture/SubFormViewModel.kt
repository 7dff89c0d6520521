package app.capture

import dispatchers.AppDispatchers
import androidx.lifecycle.ViewModel
import app.coroutine.FormSyncService
import app.forms.sync.FormsRepository
import app.api.AssignedFormUi
import app.forms.model.CapturedSubFormUi
import com.solbeno.domain.models.forms.FormStatus
import kotlinx.coroutines.flow.MutableSharedFlow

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

}
