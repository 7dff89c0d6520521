package C

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

/** Room's column lookup under its shortened name: `c_2.p(statement, "column")`. */
object c_2 {
    /** Index of [name] in the statement's result columns; throws when the result has no such column. */
    @JvmStatic
    fun p(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)
}
