package eventstore

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import clientmetrics.DropReason
import transportctx.TransportTarget

/** The store of the events waiting for upload (tables events, log_event_dropped, transport_contexts). */
interface SqliteEventStore {
    val clock: Clock
    val config: StoreConfig

    fun database(): SQLiteDatabase

    /** Counts [count] events of [transportName] as dropped for [reason]. */
    fun recordLogEventDropped(count: Int, reason: DropReason, transportName: String)

    /** Runs [query] in one transaction and returns its result. */
    fun inTransaction(query: (SQLiteDatabase) -> Any?): Any? {
        val db = database()
        db.beginTransaction()
        try {
            val result = query(db)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    fun interface Clock {
        fun getTime(): Long
    }

    /** How old an event may get before it is dropped, in milliseconds. */
    class StoreConfig(val eventCleanUpAge: Long)

    companion object {
        /** Maps the cursor and closes it. */
        @JvmStatic
        fun <T> tryWithCursor(cursor: Cursor, mapper: (Cursor) -> T): T = cursor.use(mapper)
    }
}

/** Store queries; kind 0 lists the transport contexts that have events waiting. */
class StoreQuery(private val kind: Int) : (SQLiteDatabase) -> Any? {
    override fun invoke(db: SQLiteDatabase): Any? =
        db.rawQuery("SELECT DISTINCT t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf()).use { cursor ->
            val targets = ArrayList<TransportTarget>()
            while (cursor.moveToNext()) targets.add(TransportTarget(cursor.getString(0), cursor.getInt(1), cursor.getBlob(2)))
            targets
        }
}
