/*
 * Looks up at most one SubFormData row by profile, sub-form, type and order, and maps it to
 * SubFormEntityData, returning null when no row matches. The object is used as a function from
 * connection to result. Its finally block closes the statement on every path, including the early
 * return from inside the try.
 */
package tellatra

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import entities.SubFormEntityData

/**
 * The constructor takes type and order before the two ids, but the SQL binds profileId and
 * subFormId first. Argument order and bind order are therefore not the same.
 */
class SubFormDataQuery(val type: Int, val order: Int, val profileId: Long, val subFormId: Long) :
    (SQLiteConnection) -> SubFormEntityData? {
     override fun invoke(connection: SQLiteConnection): SubFormEntityData? {
        // order is quoted because it is an SQL keyword. LIMIT 1 returns at most one row even if
        // several match.
        val _sql = "SELECT * FROM SubFormData WHERE profileId= ? AND subFormId = ? AND type =? AND \"order\" =?  LIMIT 1"
        val _stmt = connection.prepare(_sql)
        try {
            // Binding follows the placeholder order in the SQL: profileId, subFormId, type, order.
            // type and order are widened from Int to Long for bindLong.
            var _argIndex = 1
            _stmt.bindLong(_argIndex, profileId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, subFormId)
            _argIndex = 3
            _stmt.bindLong(_argIndex, type.toLong())
            _argIndex = 4
            _stmt.bindLong(_argIndex, order.toLong())
            val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
            val _columnIndexOfSubFormId: Int = getColumnIndexOrThrow(_stmt, "subFormId")
            val _columnIndexOfDefaultData: Int = getColumnIndexOrThrow(_stmt, "defaultData")
            val _columnIndexOfIsEditable: Int = getColumnIndexOrThrow(_stmt, "isEditable")
            val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _result: SubFormEntityData?
            if (_stmt.step()) {
                val _tmpProfileId: Long
                _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
                val _tmpSubFormId: Long
                _tmpSubFormId = _stmt.getLong(_columnIndexOfSubFormId)
                val _tmpDefaultData: String
                _tmpDefaultData = _stmt.getText(_columnIndexOfDefaultData)
                val _tmpIsEditable: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsEditable).toInt()
                // isEditable is stored as an integer; 0 reads as false and any other value as
                // true.
                _tmpIsEditable = _tmp != 0
                val _tmpOrder: Int
                _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
                val _tmpType: Int
                _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                _result =
                    SubFormEntityData(
                        order = _tmpOrder,
                        type = _tmpType,
                        profileId = _tmpProfileId,
                        subFormId = _tmpSubFormId,
                        defaultData = _tmpDefaultData,
                        isEditable = _tmpIsEditable,
                    )
            } else {
                _result = null
            }
            // A return inside try still runs the finally block, so the statement is closed before
            // the value reaches the caller.
            return _result
        } finally {
            _stmt.close()
        }
    }
}
