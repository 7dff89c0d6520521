package app.form.sync

import api.ResponseHandler
import app.api.FormEvent
import app.capture.db.ImageDao
import app.crashreport.ReportFetcher
import app.database.DbTransactions
import app.model.ImageEntity
import app.payload.CodePayload
import app.util3.AppUtils
import entities2.CodesEntity
import java.util.UUID

/**
 * The answer of a code field (sub-form types 4 bar code, 5 QR code) as the captured form keeps it: the code
 * and its format (table Codes) and the code's image (table Image, of the sub-form's type) for its upload.
 */
class CodeStore(
    private val images: ImageDao,
    private val codes: ReportFetcher,
) : ResponseHandler {

    override suspend fun onRequest() = AppUtils.zero()

    override suspend fun onStream(item: FormEvent) {
        val code = item as? CodePayload ?: return
        val entity = CodesEntity(code.code, code.format, code.subFormId, code.captureId, code.repeaterSubGroupId)
        DbTransactions.perform({ connection -> codes.insertPending(connection, entity) }, codes.db, false, true)
        images.insert(
            ImageEntity(
                id = UUID.randomUUID().toString(),
                path = code.uri.toString(),
                caption = code.code,
                subFormId = code.subFormId,
                captureId = code.captureId,
                repeaterSubGroupId = code.repeaterSubGroupId,
                latitude = code.latitude,
                longitude = code.longitude,
                type = code.viewType,
            )
        )
    }

    override suspend fun onUpload(taskId: String, subFormId: Long, captureId: String, formId: String) = Unit

    override suspend fun onRetry(taskId: String, error: Int, attempt: Long): Any? = 0
}
