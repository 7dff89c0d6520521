/*
 * Restarts every pending form in COMPLETE or UPLOAD_FAILED status. For each form it cancels and
 * removes any tracked job for the capture, then calls onCaptureComplete. It waits 500 ms between
 * forms.
 */
package app.worker

import com.solbeno.domain.models.forms.FormStatus
import kotlinx.coroutines.delay

class FormCleanupLoop(private val owner: FormSyncManager) {
    suspend fun run() {
        val completePendingForms = owner.formLocalDataSource
            .fetchPendingByStatus(FormStatus.COMPLETE, FormStatus.UPLOAD_FAILED)

        for (form in completePendingForms) {
            // The job is cancelled before it is removed, so a running job is stopped and not just
            // dropped from the map.
            owner.jobs[form.captureId]?.cancel()
            owner.jobs.remove(form.captureId)
            owner.onCaptureComplete(form.captureId)
            delay(500)
        }
    }
}
