package callbacks

import eventstore.SqliteEventStore
import scheduling.StoreInitializer
import sync.CriticalBlock

/** Store work of the event store's start; kind 16 opens the store's database. */
class SelectorCallback(private val target: Any, private val kind: Int) : CriticalBlock {
    override fun runDatabaseTask(): Any? {
        ((target as StoreInitializer).store as? SqliteEventStore)?.database()
        return null
    }
}
