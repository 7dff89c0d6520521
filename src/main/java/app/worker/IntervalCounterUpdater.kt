/*
 * Writes the current local form count to the log repository.
 */
package app.worker

class IntervalCounterUpdater(private val owner: FormSyncManager) {
    suspend fun update() {
        val count = owner.formLocalDataSource.count()
        owner.logRepository.update(count)
    }
}
