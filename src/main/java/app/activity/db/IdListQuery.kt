/*
 * Runs a SELECT whose arguments are bound by the DispatchLambda in the DispatchHolder, then
 * collects every result row into a list. The public constructors set the kind: one takes it from
 * the caller with no mapper, the other fixes kind 2 with a RowReader. Each branch closes the
 * statement in finally.
 */
package app.activity.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.database.DispatchLambda
import app.dispatch3.DispatchHolder
import app.row.RowReader

// kinds 0 and 1 collect the first column as longs, kind 2 maps each row with the reader
class IdListQuery private constructor(
    private val sql: String,
    private val query: DispatchHolder,
    private val mapper: RowReader?,
    private val kind: Int
) : Function1<SQLiteConnection, Any?> {

    constructor(sql: String, query: DispatchHolder, kind: Int) : this(sql, query, null, kind)

    constructor(sql: String, query: DispatchHolder, mapper: RowReader) : this(sql, query, mapper, 2)

    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                (query.target as DispatchLambda).invoke(stmt)
                val result = ArrayList<Long>()
                while (stmt.step()) {
                    result.add(stmt.getLong(0))
                }
                result
            } finally {
                stmt.close()
            }
        }
        1 -> {
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                (query.target as DispatchLambda).invoke(stmt)
                val result = ArrayList<Long>()
                while (stmt.step()) {
                    result.add(stmt.getLong(0))
                }
                result
            } finally {
                stmt.close()
            }
        }
        else -> {
            val stmt: SQLiteStatement = connection.prepare(sql)
            try {
                (query.target as DispatchLambda).invoke(stmt)
                val result = ArrayList<Any?>()
                while (stmt.step()) {
                    // Each row goes to the reader while the statement sits on it; no rows gives an
                    // empty list.
                    result.add(mapper!!.readRow(stmt))
                }
                result
            } finally {
                stmt.close()
            }
        }
    }
}
