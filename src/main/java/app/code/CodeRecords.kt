package app.code

import api.ResponseHandler
import app.api.FormEvent
import app.capture.db.ImageDao
import app.model.ImageEntity
import app.payload.CodePayload
import app.scan.UiStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * The code scan's view of the code uploader's events: kind 0 a transfer moving on (sending), 1 a
 * code sent (its caption is told to the screen), 2 a code image that can't be read.
 */
class CreateRecordContinuation(private val viewModel: CodeViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> viewModel.statusFlow.emit(UiStatus.SYNCING)
            1 -> {
                viewModel.statusFlow.emit(UiStatus.IDLE)
                viewModel.codeFlow.emit(1 to (value as Pair<*, *>?)?.first)
            }
            else -> {
                viewModel.statusFlow.emit(UiStatus.IDLE)
                viewModel.codeFlow.emit(2 to null)
            }
        }
    }
}

/**
 * Keeps a scanned code for its upload: one Image row whose id is the code's capture id (the id the
 * send dialog hands to the service), its image file, the code as caption and the command text
 * "type|code" (LCBR) as watermark text.
 */
class ScannedCodeStore(private val images: ImageDao) : ResponseHandler {
    override suspend fun onRequest(): Int = images.getPendingUploads().size

    override suspend fun onStream(item: FormEvent) {
        val code = item as? CodePayload ?: return
        images.insert(
            ImageEntity(
                id = code.captureId,
                path = code.uri.toString(),
                caption = code.code,
                subFormId = code.subFormId,
                captureId = code.captureId,
                repeaterSubGroupId = code.repeaterSubGroupId,
                latitude = code.latitude,
                longitude = code.longitude,
                type = code.viewType,
                watermarkTxt = "${code.viewType}|${code.code}",
            )
        )
    }

    /** The code's image row is updated by the code uploader itself; nothing else to record. */
    override suspend fun onUpload(id: String, size: Long, name: String, type: String): Any? = null

    /** A failed code upload is retried by the uploader (sync-code-by-id); nothing is dropped here. */
    override suspend fun onRetry(id: String, attempt: Int, delay: Long): Any? = null
}
