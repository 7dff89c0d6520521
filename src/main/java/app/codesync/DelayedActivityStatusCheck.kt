/*
 * Waits five seconds, then has the activity sync manager sync the Firebase token; cancelling
 * during the wait skips the sync.
 */
package app.codesync

import app.sync3.ActivitySyncManager
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.delay

class DelayedActivityStatusCheck(private val service: AppService) {
    suspend fun run() {
        delay(5000L)
        (service.activityStatusService.get() as ActivitySyncManager).syncFirebaseToken()
    }
}
