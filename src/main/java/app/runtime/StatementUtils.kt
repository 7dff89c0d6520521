package app.runtime

import androidx.sqlite.SQLiteStatement

/** Room's statement column lookup under the name the catalog queries use. */
object StatementUtils {
    /** Index of [name] in the statement's result columns; throws when the result has no such column. */
    @JvmStatic
    fun getColumnIndexOrThrow(statement: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndexOrThrow(statement, name)
}
