/*
 * Hands every sync service event to a CapturedResponseEventCollector for formId and suspends until
 * the flow completes.
 */
package app.capture

import app.responses.CapturedResponseEventCollector

suspend fun collectAndHandleCoroutine(
    viewModel: CapturedFormsViewModel,
    formId: String
) {
    viewModel.synFormsService.eventFlow.collect(
        CapturedResponseEventCollector(15, viewModel, formId)
    )

}
