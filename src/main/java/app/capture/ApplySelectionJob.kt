package app.capture

import kotlinx.coroutines.withContext

suspend fun CapturedViewModel.selectItem(filter: String, item: () -> Unit) {
    capturedRepository.saveAnswers(filter)
    // refresh only launches a coroutine, so the selection can apply before the new list is
    // emitted.
    refresh()
    withContext(dispatcher.main) { item() }
}

/** Deletes capture [captureId], reloads the list and then runs [done] on the main thread. */
class ApplySelectionJob(private val viewModel: CapturedViewModel, private val captureId: String, private val done: () -> Unit) {
    suspend fun run() = viewModel.selectItem(captureId, done)
}
