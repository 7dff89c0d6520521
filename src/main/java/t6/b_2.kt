package t6

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection

/** Room's connection helper under its shortened name. */
object b_2 {
    /** Rows changed by the last INSERT, UPDATE or DELETE run on [connection]. */
    @JvmStatic
    fun l(connection: SQLiteConnection): Int = getTotalChangedRows(connection)
}
