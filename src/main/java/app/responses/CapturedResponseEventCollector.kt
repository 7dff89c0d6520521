package app.responses

import app.capture.CapturedFormsViewModel
import app.capture.pollingEmitCoroutine
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reacts to the steps of the form upload. kind 15: the sub-forms of capture [captureId] are read
 * again and published to the submission detail.
 */
class CapturedResponseEventCollector(
    private val kind: Int,
    private val viewModel: CapturedFormsViewModel,
    private val captureId: String,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        check(kind == 15) { "CapturedResponseEventCollector kind $kind has no handler" }
        pollingEmitCoroutine(viewModel, captureId)
    }
}
