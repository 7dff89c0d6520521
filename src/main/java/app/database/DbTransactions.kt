package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Runs a statement function of the capture stores on [database]'s connection pool. */
object DbTransactions {
    suspend fun <R> perform(
        block: (SQLiteConnection) -> R,
        database: RoomDatabase,
        readOnly: Boolean,
        inTransaction: Boolean,
    ): R = performSuspending(database, readOnly, inTransaction, block)
}
