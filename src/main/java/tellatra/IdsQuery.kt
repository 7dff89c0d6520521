/*
 * Runs SQL built by the caller, filling its placeholders from ids, in one of two modes picked by
 * queryKind. Kind 0 treats the SQL as a select over form rows and maps each returned row to a
 * FormEntity list. Any other kind binds 1 to the first placeholder and the ids after it, executes
 * the statement once, and returns the changed-row count read from the same connection. The SQL
 * text has to carry placeholders in the order this binding assumes. SubFormRepository builds the
 * update variant and passes kind 1.
 */
package tellatra

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.forms3.FormEntity

/**
 * The ids are typed as Number so that Int or Long values can be passed in. Each one is bound
 * through toLong.
 */
class IdsQuery(val queryKind: Int, val sql: String, val ids: ArrayList<Number>) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        val _result: Any?
        when (queryKind) {
            0 -> {
                val _sql: String = sql
                val _stmt: SQLiteStatement = connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    // Placeholders are numbered from 1 and bound in list order: for ids [4, 9] the
                    // statement gets ?1=4 and ?2=9. An empty list binds nothing.
                    for (item in ids) {
                        _stmt.bindLong(_argIndex, item.toLong())
                        _argIndex++
                    }
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                    val _columnIndexOfSendOverWifi: Int = getColumnIndexOrThrow(_stmt, "sendOverWifi")
                    val _columnIndexOfNumSubForms: Int = getColumnIndexOrThrow(_stmt, "numSubForms")
                    val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _result_1: MutableList<FormEntity>
                    _result_1 = mutableListOf<FormEntity>()
                    while (_stmt.step()) {
                        val _item: FormEntity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        val _tmpDescription: String
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                        val _tmpSendOverWifi: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfSendOverWifi).toInt()
                        // The flag is stored as an integer, and any nonzero value reads as true,
                        // so 2 counts as true as well as 1.
                        _tmpSendOverWifi = _tmp != 0
                        val _tmpNumSubForms: Int
                        _tmpNumSubForms = _stmt.getLong(_columnIndexOfNumSubForms).toInt()
                        val _tmpStatus: Int
                        _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                        _item =
                            FormEntity(
                                id = _tmpId,
                                name = _tmpName,
                                description = _tmpDescription,
                                sendOverWifi = _tmpSendOverWifi,
                                numSubForms = _tmpNumSubForms,
                                status = _tmpStatus,
                                type = _tmpType,
                            )
                        _result_1.add(_item)
                    }
                    _result = _result_1
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                val _sql_1: String = sql
                val _stmt_1: SQLiteStatement = connection.prepare(_sql_1)
                try {
                    var _argIndex_1: Int = 1
                    // The first placeholder is fixed to 1, which is the value the update SQL
                    // writes. The ids therefore start at index 2.
                    _stmt_1.bindLong(_argIndex_1, 1)
                    _argIndex_1 = 2
                    // For ids [4, 9] this binds ?2=4 and ?3=9, giving three bound values in total.
                    for (item_1 in ids) {
                        _stmt_1.bindLong(_argIndex_1, item_1.toLong())
                        _argIndex_1++
                    }
                    // One step executes the write. Its Boolean result is not used because the
                    // change count is read separately afterwards.
                    _stmt_1.step()
                    // getTotalChangedRows reads the change count from this same connection, so it
                    // must follow this step before anything else writes through the connection.
                    _result = getTotalChangedRows(connection)
                } finally {
                    _stmt_1.close()
                }
            }
        }
        // Kind 0 returns a MutableList<FormEntity>; other kinds return whatever
        // getTotalChangedRows produced.
        return _result
    }
}
