/*
 * Collects the pending-status flow with a FormFlowCollector built with 0, suspending while it
 * emits.
 */
package app.worker

class PendingFlowWatcher(private val owner: FormSyncManager) {
    suspend fun watch() {
        owner.statusUpdater.pendingFlow().collect(FormFlowCollector(owner, 0))
    }
}
