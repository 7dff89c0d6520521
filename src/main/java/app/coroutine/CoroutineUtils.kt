package app.coroutine

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Runs a statement body on Room's connections. */
object CoroutineUtils {
    /** [query]'s result of type [R], read (or written, unless [readOnly]) on [database]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <R, Q : (SQLiteConnection) -> Any?> execute(query: Q, database: RoomDatabase, readOnly: Boolean, inTransaction: Boolean): R =
        performSuspending(database, readOnly, inTransaction) { query(it) } as R
}
