/*
 * Turns a point into a watermark result on the view model's result LiveData, or publishes an empty
 * pair when no watermark is set; exceptions are logged, not rethrown.
 */
package app.capture

import app.api.WatermarkType
import app.logging.Logger

suspend fun captureAtPointCoroutine(
    viewModel: CaptureViewModel,
    x: Double,
    y: Double
) {
    try {
        // Until a UI state is loaded, nothing is published.
        val uiState = viewModel.uiState.value ?: return

        if (uiState.watermarkType == WatermarkType.None) {
            // Without a watermark an empty result is published.
            viewModel.mutableResult.value = Pair(null, null)
            return
        }

        val factory = viewModel.payloadFactory
        val finalState = factory.buildWaterMark(x, y)

        Logger.logDebug("cap_x ${finalState} ")

        viewModel.mutableResult.value = finalState
    } catch (e: Exception) {
        Logger.logError(e)
    }
}
