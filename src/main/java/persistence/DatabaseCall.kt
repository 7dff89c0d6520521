package persistence

import androidx.room.RoomDatabase
import androidx.room.withTransaction

/**
 * Runs block against db: inside one transaction when inTransaction, else as it is (readOnly is the
 * caller's note that block only reads).
 */
suspend fun <R> runDatabaseCall(block: suspend () -> R, db: RoomDatabase, readOnly: Boolean, inTransaction: Boolean): R =
    if (inTransaction) db.withTransaction { block() } else block()
