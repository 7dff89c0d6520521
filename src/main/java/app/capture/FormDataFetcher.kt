package app.capture

import app.forms.model.CapturedSubFormUi
import kotlinx.coroutines.delay

// File: FormDataFetcher.kt
// package: app.capture
// A simple class to fetch and emit a list of captured sub-forms.

class FormDataFetcher(
    private val viewModel: SubFormViewModel,
    private val timestamp: Long,
    private val formId: String,
    private val subFormId: String,
    private val userId: String
) {
    // Fetches data from the repository and emits it to the flow.
    suspend fun run() {
        // The wait comes before the repository read, so the data is queried 500 ms after run
        // starts.
        delay(500)
        val subFormsList: List<CapturedSubFormUi> = viewModel.capturedRepository.loadFormItems(
            timestamp,
            formId,
            subFormId,
            userId
        )
        viewModel.subFormsFlow.emit(subFormsList)
    }
}
