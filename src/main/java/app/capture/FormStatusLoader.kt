package app.capture

import app.api.FormArguments
import com.solbeno.domain.models.forms.FormStatus
import kotlinx.coroutines.delay

// File: FormStatusLoader.kt
// package: app.capture
// A simple class to fetch and emit the completion status of a form.

class FormStatusLoader(
    private val viewModel: SubFormViewModel,
    private val formRequest: FormArguments
) {
    // Fetches the form status from the repository and emits it.
    suspend fun run() {
        val status: FormStatus = viewModel.capturedRepository
            .computeFormStatus(
                formRequest.formId,
                formRequest.captureId
            )
        // The status is computed first, and only its emission waits 150 ms.
        delay(150)
        // Collectors of statusFlow receive the status only after the delay.
        viewModel.statusFlow.emit(status)
    }
}
