package app.coroutine

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import androidx.sqlite.SQLiteConnection

/** Runs a statement body on Room's connections. */
object CoroutineUtils {
    /** [query]'s result of type [R], read (or written, unless [readOnly]) on [database]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <R, Q : (SQLiteConnection) -> Any?> execute(query: Q, database: RoomDatabase, readOnly: Boolean, inTransaction: Boolean): R =
        performSuspending(database, readOnly, inTransaction) { query(it) } as R

    /** What [query] returns when run on a connection of [database]. */
    suspend fun runQuery(query: (Any?) -> Any?, database: RoomDatabase, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(database, readOnly, inTransaction) { query(it) }

    /** Runs [block] in one transaction of [database]. */
    suspend fun runInTransaction(database: RoomDatabase, block: suspend () -> Any?): Any? =
        database.withTransaction { block() }
}
