/*
 * Runs one poll: reads the answers for formId, emits them, then waits one second.
 */
package app.capture

import kotlinx.coroutines.delay

suspend fun pollingEmitCoroutine(
    viewModel: CapturedFormsViewModel,
    formId: String,
) {
    val responseList = viewModel.repository.collectAnswers(formId)
    viewModel.capturedFlow.emit(responseList)
    delay(1000)
}
