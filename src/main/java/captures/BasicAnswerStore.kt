package captures

import api.ResponseHandler
import app.api.FormEvent
import app.model3.BasicSubFormPayload
import app.util3.AppUtils
import entities2.BasicEntity

/**
 * The answer store of the basic-controls sub-forms (type 1) for FormSyncService: one Basic row per
 * control of a saved BasicSubFormPayload, replacing the row of the same control, sub-form, capture
 * and repeater subgroup. Other events are not its kind and are ignored.
 */
class BasicAnswerStore(private val answers: CaptureFormRepository) : ResponseHandler {

    override suspend fun onRequest(): Int = AppUtils.zero()

    override suspend fun onStream(item: FormEvent) {
        val data = item as? BasicSubFormPayload ?: return
        answers.insert(
            data.controls.map {
                BasicEntity(
                    it.controlId, it.response, data.subFormId, data.captureId, data.repeaterSubGroupId,
                    data.latitude, data.longitude, it.order, it.type
                )
            }
        )
    }

    /** Nothing to mark on upload: the rows are read when the sub-form is sent. */
    override suspend fun onUpload(id: String, size: Long, name: String, type: String): Any? = null

    /** Drops the answers of sub-form [subFormId] of capture [captureId] when it is a basic-controls one (type 1). */
    override suspend fun onRetry(captureId: String, type: Int, subFormId: Long): Any? =
        if (type == 1) answers.deleteAnswers(captureId, subFormId) else 0
}
