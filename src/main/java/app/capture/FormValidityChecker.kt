package app.capture

import app.api.FormArguments
import kotlinx.coroutines.delay

// File: FormValidityChecker.kt
// package: app.capture
// A simple class to check a form's validity and emit the result.

class FormValidityChecker(
    private val viewModel: SubFormViewModel,
    private val formRequest: FormArguments
) {
    // Checks the form's validity from the repository and emits the result.
    suspend fun run() {
        val isComplete: Boolean = viewModel.capturedRepository
            .checkCaptureComplete(
                formRequest.formId,
                formRequest.activityId,
                formRequest.captureId
            )
        // needsAttention changes before validityFlow emits, so collectors already see the new
        // flag. An incomplete capture leaves it true.
        delay(200)
        // set the reverse value to the needsAttention property
        viewModel.needsAttention = !isComplete

        viewModel.validityFlow.emit(isComplete)
    }
}
