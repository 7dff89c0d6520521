/*
 * Collects the failed-status flow with a FormFlowCollector built with 2. It suspends for as long
 * as the flow keeps emitting.
 */
package app.worker

class FailedFlowWatcher(private val owner: FormSyncManager) {
    suspend fun watch() {
        owner.statusUpdater.failedFlow().collect(FormFlowCollector(owner, 2))
    }
}
