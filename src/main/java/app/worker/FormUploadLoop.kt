/*
 * Runs in two passes. First, each activity id returned by the activity sync is looked up locally;
 * a match is marked as upload failed and an unknown id is skipped. Second, every form in COMPLETE
 * or UPLOAD_FAILED status has its job cancelled and removed and is handed to onCaptureComplete,
 * with a 500 ms pause between forms.
 */
package app.worker

import com.solbeno.domain.models.forms.FormStatus
import kotlinx.coroutines.delay

class FormUploadLoop(private val owner: FormSyncManager) {
    suspend fun run() {
        try {
            val api = owner.activitySync.get()
            val uploadedForms = api.fetchActivityIds()
            for (uploadedForm in uploadedForms) {
                owner.formLocalDataSource.fetchById(uploadedForm)?.let { form ->
                    owner.markUploadFailed(form.captureId)
                }
            }

            val completePendingForms = owner.formLocalDataSource
                .fetchByStatus(FormStatus.COMPLETE, FormStatus.UPLOAD_FAILED)

            for (form in completePendingForms) {
                owner.jobs[form.captureId]?.cancel()
                owner.jobs.remove(form.captureId)
                owner.onCaptureComplete(form.captureId)
                delay(500)
            }
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
    }
}
