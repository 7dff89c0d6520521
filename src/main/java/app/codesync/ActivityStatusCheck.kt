/*
 * Reads an activity ID from the intent and passes it to syncPendingActivities on the activity sync
 * manager.
 */
package app.codesync

import android.content.Intent
import app.sync3.ActivitySyncManager
import com.solbeno.presentation.services.AppService

class ActivityStatusCheck(private val intent: Intent, private val service: AppService) {
    suspend fun run() {
        // A missing extra yields -1, which is passed on unchanged.
        val intValue = intent.getLongExtra("solbeno.activity_id", -1L)

        // The cast throws ClassCastException if the service returns another type.
        val syncActivity = (service.activityStatusService.get() as ActivitySyncManager)
        syncActivity.syncPendingActivities(intValue)
    }
}
