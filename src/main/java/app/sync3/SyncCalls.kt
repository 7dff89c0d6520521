package app.sync3

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

/** The app's log (logging.Logger) as the activity sync writes to it. */
object Logger {
    fun error(exception: Throwable?) = logging.Logger.error(exception)

    fun info(message: Any? = null, cause: String? = null) = logging.Logger.info(message, cause)

    /** Logs [message]; with an exception, as an error with its stack trace. */
    fun log(exception: Throwable?, message: String?) =
        if (exception != null) logging.Logger.error(exception, message) else logging.Logger.log(null as String?, message)
}

/** Runs a statement body on Room's connections. */
object CoroutineUtils {
    /** [block]'s result of type [R], read (or written, unless [readOnly]) on [database]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <R> execute(database: RoomDatabase, readOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): R =
        performSuspending(database, readOnly, inTransaction) { block(it) } as R
}
