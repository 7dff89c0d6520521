package app.capture

import app.api.PendingFormUi

suspend fun CapturedViewModel.batchRequest(selected: List<PendingFormUi>) {
    // Saved one by one. A failing save skips the remaining items and the refresh.
    selected.forEach { capturedRepository.saveAnswers(it.uid) }
    refresh()
}
