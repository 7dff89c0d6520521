package app.capture

import app.api.FormArguments
import app.coroutine.ItemSyncTask
import app.forms.model.CapturedSubFormUi

// File: FormRefresher.kt
// package: app.capture
// A simple class to refresh and emit a filtered list of SubForms.

class FormRefresher(
    private val viewModel: SubFormViewModel,
    private val formRequest: FormArguments
) {
    // Re-runs the sync task to get fresh data and emits the result.
    suspend fun run() {
        // rejectedFlow receives nothing when no assigned form is found.
        (viewModel.formRepository.syncService.getForm(formRequest.formId) as? app.api.AssignedFormUi)?.let {
            viewModel.rejectedFlow.emit(it)
        }
        val task =
            ItemSyncTask(viewModel.capturedRepository, formRequest.formId, formRequest.captureId)
        // The task's result goes to filteredFlow, not subFormsFlow, so subFormsFlow collectors
        // never see it.
        val filteredList: List<CapturedSubFormUi> = task.run()
        viewModel.filteredFlow.emit(filteredList)
    }
}
