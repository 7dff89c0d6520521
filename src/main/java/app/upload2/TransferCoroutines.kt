package app.upload2

import app.capture.db.ImageDao
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import kotlinx.coroutines.CoroutineScope

/** A failed transfer: keeps its error message (emitCapture). */
class EmitCaptureCoroutine(private val manager: PhotoUploader, private val id: Int, private val message: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = emitCapture(manager, id, message)
}

/** A transfer moved on: keeps its progress (reportProgress). */
class ReportProgressCoroutine(
    private val current: Long,
    private val total: Long,
    private val id: Int,
    private val manager: PhotoUploader,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = reportProgress(manager, id, current, total)
}

/** A transfer changed state: finishes it when completed, else keeps the state (stateChange). */
class StateChangeCoroutine(private val id: Int, private val state: TransferState, private val uploader: PhotoUploader) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = stateChange(id, state, uploader)
}

/** Keeps the transfer state of the image uploading under transferId. */
internal suspend fun ImageDao.updateState(transferId: String, state: String) = updateStatus(transferId, state)
