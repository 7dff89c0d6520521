package app.capture

import app.api.FormArguments
import app.forms.model.CapturedSubFormUi
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.delay

// File: SubFormStatusFilter.kt
// package: app.capture
// A simple class to filter and emit a list of SubForms based on their status.

class SubFormStatusFilter(
    private val targetStatus: SubFormStatus,
    private val viewModel: SubFormViewModel,
    private val formRequest: FormArguments
) {
    // Filters the list of sub-forms by the given status and emits the result.
    suspend fun run() {
        val subFormsList = if (targetStatus == SubFormStatus.UNKNOWN) {
            // If the target status is UNKNOWN, it implies no filter is applied,
            // so we fetch and emit the entire, unfiltered list.
            viewModel.capturedRepository.mapAnswers(formRequest)
        } else {
            // Only exact status matches are kept. A status with no matches still emits an empty
            // list.
            viewModel.capturedRepository.mapAnswers(formRequest)
                .filter { it.status == targetStatus }
        }
        // The data is read first, then emission waits 500 ms.
        delay(500)
        viewModel.subFormsFlow.emit(subFormsList)
    }
}
