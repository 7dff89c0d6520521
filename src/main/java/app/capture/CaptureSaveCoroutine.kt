package app.capture

import app.logging.Logger

/**
 * onSaved runs only after saveCapture returns; an exception skips it and is only logged.
 */
suspend fun captureSaveCoroutine(viewModel: CaptureViewModel, formId: String, timestamp: Long, fileName: String, filePath: String, onSaved: suspend () -> Unit) {
    try {
        val repo = viewModel.capturedRepository
        val statusHandler = repo.statusHandler7
        statusHandler.saveCapture(formId ,timestamp , fileName, filePath)
        onSaved()
    } catch (e: Exception) {
        Logger.logError(e)
    }
}
