package app.capture

import app.forms.model.CapturedSubFormUi

// File: SubFormFetcher.kt
// package: app.capture
// A simple class to fetch and emit a list of captured sub-forms.

class SubFormFetcher(
    private val viewModel: SubFormViewModel,
    private val formId: String,
    private val timestamp: Long
) {
    // Updates capture state before emitting the data.
    suspend fun run() {
        // The state is updated before toUiEntries runs, so the list is read after the update and
        // not before it.
        viewModel.capturedRepository.updateCaptureState(timestamp, formId)
        val subFormsList: List<CapturedSubFormUi> = viewModel.capturedRepository.toUiEntries(formId)
        viewModel.subFormsFlow.emit(subFormsList)
    }
}
