package app.util

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import androidx.sqlite.SQLiteConnection

/** A chat message (Message row) under the name the platform's command handler uses. */
typealias MessageEntity = app.chat.entity.MessageEntity

/** A platform user (User row) under the name the platform's command handler uses. */
typealias UserEntity = app.chat.entity.UserEntity

/** The platform's command handler (its role: it answers the platform's commands). */
interface ErrorListenerState

/** One polling profile of the FBP command: its id, its interval (ms) and whether it is the default. */
data class PollingEntry(val id: Int, val value: Long, val default: Boolean)

/** Runs the database work of the command handler. */
object CoroutineUtils {
    /** Runs [block] in one transaction of [database]. */
    suspend fun runIn(database: RoomDatabase, block: suspend () -> Any?): Any? = database.withTransaction { block() }

    /**
     * Runs the statement body [query] on [database]: read-only when [waitForResult], in a
     * transaction when [fireAndForget]; returns what the body returns.
     */
    suspend fun runQuery(query: (SQLiteConnection) -> Any?, database: RoomDatabase, waitForResult: Boolean, fireAndForget: Boolean): Any? =
        performSuspending(database, waitForResult, fireAndForget) { query(it) }

    /** The same as runQuery: read-only when [forToken], in a transaction when [addToQueue]. */
    suspend fun withDispatcher(query: (SQLiteConnection) -> Any?, database: RoomDatabase, forToken: Boolean, addToQueue: Boolean): Any? =
        runQuery(query, database, forToken, addToQueue)
}

/** Removes the tags of [activityIds] (CNLSRV: a cancelled activity loses its tag group). */
class TagGroupDeletion(
    private val dao: app.activity.db.ActivityDao,
    private val activityIds: List<Long>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = performSuspending(dao.db, false, true) { connection ->
        connection.prepare("DELETE FROM ActivityTags WHERE activityId = ?").use { statement ->
            for (id in activityIds) {
                statement.bindLong(1, id)
                statement.step()
                statement.reset()
            }
        }
    }
}
