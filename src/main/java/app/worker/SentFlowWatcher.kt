/*
 * Collects the sent-status flow with a FormFlowCollector built with 1, suspending while it emits.
 */
package app.worker

class SentFlowWatcher(private val owner: FormSyncManager) {
    suspend fun watch() {
        owner.statusUpdater.sentFlow().collect(FormFlowCollector(owner, 1))
    }
}
