package app.capture

import app.api.PendingFormUi

suspend fun CapturedViewModel.batchRequest(selected: List<PendingFormUi>) {
    // Saved one by one. A failing save skips the remaining items and the refresh.
    selected.forEach { capturedRepository.saveAnswers(it.captureId) }
    refresh()
}

/** Deletes every listed pending capture, then reloads the list. */
class BatchRequestJob(private val items: List<*>, private val viewModel: CapturedViewModel) {
    suspend fun run() = viewModel.batchRequest(items.filterIsInstance<PendingFormUi>())
}
