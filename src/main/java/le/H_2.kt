package le

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** Runs a Room statement (a query of the generated DAOs) on the database, as Room's DAOs do. */
object H_2 {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    suspend fun t(statement: Function1<Nothing, Any?>, database: RoomDatabase, readOnly: Boolean, inTransaction: Boolean): Any? =
        performSuspending(database, readOnly, inTransaction) { connection -> (statement as (Any?) -> Any?)(connection) }
}
