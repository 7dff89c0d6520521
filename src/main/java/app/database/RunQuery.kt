package app.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** Runs a statement function on [database]'s connection pool. */
suspend fun <R> runQuery(
    block: (SQLiteConnection) -> R,
    database: RoomDatabase,
    readOnly: Boolean,
    inTransaction: Boolean,
): R = performSuspending(database, readOnly, inTransaction, block)
