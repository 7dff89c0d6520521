package store

import android.database.sqlite.SQLiteDatabase
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext

/** The store of transport events: its settings, event loading and drop counts. */
interface EventStore {
    val config: Config

    /** At most [maxEvents] stored events of [target], oldest first. */
    fun loadEvents(database: SQLiteDatabase, target: TransportContext, maxEvents: Int): MutableList<StoredEvent>

    fun getDatabase(): SQLiteDatabase

    /** Counts [count] events named [eventName] dropped for [reason]. */
    fun recordDropped(count: Long, reason: metrics.DropReason, eventName: String)

    interface Config {
        val loadBatchSize: Int
    }

    companion object {
        /** The ids as an SQL list: "(1,2,3)". */
        @JvmStatic
        fun toIdList(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}

/** One metadata row of an event. */
data class MetadataEntry(val name: String, val value: String)

/** A stored event: its row id, its transport and the event. */
class StoredEvent(@JvmField val id: Long, @JvmField val target: TransportContext, @JvmField val event: EventInternal)

/** A function run on the store's database. */
interface StoreFunction {
    fun compute(input: Any?): Any?
}
