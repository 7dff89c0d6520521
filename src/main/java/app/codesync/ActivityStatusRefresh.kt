/*
 * Asks the activity sync manager to report the activity count; the cast throws if another type is
 * returned.
 */
package app.codesync

import app.sync3.ActivitySyncManager
import com.solbeno.presentation.services.AppService

class ActivityStatusRefresh(private val service: AppService) {
    suspend fun run() {
        val syncActivity = (service.activityStatusService.get() as ActivitySyncManager)
        syncActivity.reportActivityCount()
    }
}
