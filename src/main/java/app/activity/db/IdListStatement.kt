/*
 * Executes one SQL statement whose placeholders are filled from a list, at positions 1, 2, and so
 * on in list order. ActivityDao.deleteActivities builds its DELETE with one placeholder per id and
 * runs it as kind 2, so the list size must equal the placeholder count. Kind 4 returns how many
 * rows changed, the last kind steps through all rows and returns their first column as longs, and
 * the others step once and return Unit. Each branch closes the statement in finally.
 */
package app.activity.db

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

// Binds the list values to the statement's placeholders in order; kind 5 binds text, the others longs
class IdListStatement(
    private val sql: String,
    private val kind: Int,
    private val ids: List<*>
) : Function1<SQLiteConnection, Any> {

    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        0 -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                // Placeholder indexes start at 1, so ids [7, 9] bind 7 to the first ? and 9 to the
                // second.
                var i = 1
                for (elem in localList) {
                    // Each element must be a non-null Number; Int and Long both go through toLong,
                    // while a null throws NullPointerException and a non-number
                    // ClassCastException.
                    stmt.bindLong(i, (elem as Number?)!!.toLong())
                    i++
                }
                // One step runs a write statement to completion; no rows are read.
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }
        1 -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                var i = 1
                for (elem in localList) {
                    stmt.bindLong(i, (elem as Number?)!!.toLong())
                    i++
                }
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }
        2 -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                var i = 1
                for (elem in localList) {
                    stmt.bindLong(i, (elem as Number?)!!.toLong())
                    i++
                }
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }
        3 -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                var i = 1
                for (elem in localList) {
                    stmt.bindLong(i, (elem as Number?)!!.toLong())
                    i++
                }
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }
        4 -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                var i = 1
                for (elem in localList) {
                    stmt.bindLong(i, (elem as Number?)!!.toLong())
                    i++
                }
                stmt.step()
                // The changed-row count comes from the connection after the step, so it reflects
                // this statement.
                getTotalChangedRows(connection)
            } finally {
                stmt.close()
            }
        }
        5 -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                var i = 1
                for (elem in localList) {
                    // Elements are cast to String and bound as text; a null or non-string element
                    // makes the cast throw.
                    stmt.bindText(i, elem as String)
                    i++
                }
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }
        6 -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                var i = 1
                for (elem in localList) {
                    stmt.bindLong(i, (elem as Number?)!!.toLong())
                    i++
                }
                stmt.step()
                Unit
            } finally {
                stmt.close()
            }
        }
        else -> {
            val localList: List<*> = ids
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                var i = 1
                for (elem in localList) {
                    stmt.bindLong(i, (elem as Number?)!!.toLong())
                    i++
                }
                val result = ArrayList<Long>()
                // Every row is read, not just the first, and the first column of each is
                // collected; no rows gives an empty list.
                while (stmt.step()) {
                    result.add(stmt.getLong(0))
                }
                result
            } finally {
                stmt.close()
            }
        }
    }
}
