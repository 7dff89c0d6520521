/*
 * Sets one status column of the Activity row with the given id and returns the number of rows
 * changed, so 0 means no activity has that id. ActivityDao.markInProgress and markCompleted use
 * kind 0 with status 0 and 1.
 */
package app.activity.db

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// kind 0 updates activityStatus, any other kind platformActivityStatus; returns the changed row count
class StatusUpdateStatement(
    private val status: Int,
    private val kind: Int,
    private val id: Long
) : Function1<SQLiteConnection, Any?> {

    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            val statusLong: Long = status.toLong()
            val stmt: SQLiteStatement = connection.prepare("UPDATE Activity SET activityStatus = ? WHERE id = ?")
            try {
                stmt.bindLong(1, statusLong)
                stmt.bindLong(2, id)
                stmt.step()
                // Read after the single step, so the count is this UPDATE's.
                getTotalChangedRows(connection)
            } finally {
                stmt.close()
            }
        }
        else -> {
            val statusLong: Long = status.toLong()
            val stmt: SQLiteStatement = connection.prepare("UPDATE Activity SET platformActivityStatus = ? WHERE id = ?")
            try {
                stmt.bindLong(1, statusLong)
                stmt.bindLong(2, id)
                stmt.step()
                getTotalChangedRows(connection)
            } finally {
                stmt.close()
            }
        }
    }
}
