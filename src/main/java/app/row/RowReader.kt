package app.row

import androidx.sqlite.SQLiteStatement

/** Maps the current row of a stepped statement to an item. */
fun interface RowReader {
    fun readRow(statement: SQLiteStatement): Any?
}
