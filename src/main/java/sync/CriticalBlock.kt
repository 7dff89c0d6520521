package sync

/** Work run while the event store is locked. */
fun interface CriticalBlock {
    fun runDatabaseTask(): Any?
}
