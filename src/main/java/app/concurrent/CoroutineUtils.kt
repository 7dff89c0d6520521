package app.concurrent

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Runs a database statement of the capture tables on Room's connection pool. */
object CoroutineUtils {
    suspend fun <R> execute(
        block: (SQLiteConnection) -> R,
        database: RoomDatabase,
        readOnly: Boolean,
        inTransaction: Boolean,
    ): R = performSuspending(database, readOnly, inTransaction, block)
}
