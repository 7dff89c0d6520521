/*
 * Syncs pending activities with ID 0, then starts the form upload loop in the form sync manager's
 * own coroutine scope.
 */
package app.codesync

import app.sync3.ActivitySyncManager
import app.worker.FormSyncManager
import app.worker.FormUploadLoop
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.launch

class ActivityStatusLaunch(private val service: AppService) {
    suspend fun run() {
        val syncActivity = service.activityStatusService.get() as ActivitySyncManager
        // This call suspends until it finishes, so the upload loop only starts afterwards.
        syncActivity.syncPendingActivities(0L)
        val formSyncManager = service.getSynFormsService() as FormSyncManager
        // launch returns at once, so run ends while the loop keeps running under that scope.
        formSyncManager.scope.launch { FormUploadLoop(formSyncManager).run() }
    }
}
