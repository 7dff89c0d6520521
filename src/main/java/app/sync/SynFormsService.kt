package app.sync

import kotlinx.coroutines.flow.SharedFlow

/** The upload of completed forms (FormSyncManager), as the screens and the background service see it. */
interface SynFormsService {
    /** One Unit after each step of an upload: the screens reload their lists on it. */
    val eventFlow: SharedFlow<Unit>

    /** Starts the upload of capture [captureId] (when there is a network and none runs for it yet). */
    fun onCaptureComplete(captureId: String)

    /** Restarts the upload of every capture still waiting (COMPLETE or UPLOAD_FAILED). */
    suspend fun sendPendingForms()
}
