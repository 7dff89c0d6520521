package app.capture

import app.forms.model.CapturedSubFormUi

// File: SubFormListFetcher.kt
// package: app.capture
// A simple class to fetch and emit a list of captured sub-forms.

class SubFormListFetcher(
    private val viewModel: SubFormViewModel,
    private val formId: String
) {
    // Fetches the sub-forms list from the repository and emits it.
    suspend fun run() {
        // Unlike SubFormFetcher, this reads the list without updating capture state first.
        val subFormsList: List<CapturedSubFormUi> = viewModel.capturedRepository.toUiEntries(formId)
        viewModel.subFormsFlow.emit(subFormsList)
    }
}
