package app.capture

import app.api.FormArguments
import app.forms.model.CapturedSubFormUi
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.delay

// File: SubFormStatusChecker.kt
// package: app.capture
// A simple class to fetch and emit a list of captured sub-forms and check their status.

class SubFormStatusChecker(
    private val viewModel: SubFormViewModel,
    private val formRequest: FormArguments
) {
    // Fetches the sub-forms list from the repository, emits it, and then records whether any sub-form was started.
    suspend fun run() {
        // rejectedFlow receives a value only when getAssignedForm returns non-null.
        (viewModel.formRepository.syncService.getForm(formRequest.formId) as? app.api.AssignedFormUi)?.let {
            viewModel.rejectedFlow.emit(it)
        }
        val subFormsList: List<CapturedSubFormUi> =
            viewModel.capturedRepository.mapAnswers(formRequest)
        delay(150)
        viewModel.subFormsFlow.emit(subFormsList)
        // This is set only after emit returns, so collectors see the list before the flag changes.
        // An empty list sets it to false.
        viewModel.needsAttention = subFormsList.any { it.status != SubFormStatus.NOT_STARTED }
    }
}
