/*
 * Runs a single pass of syncing pending activities, passing 0.
 */
package app.worker

class DelayedPollTask(private val owner: FormSyncManager) {
    suspend fun run() {
        owner.activitySync.get().syncPendingActivities(0)
    }
}
