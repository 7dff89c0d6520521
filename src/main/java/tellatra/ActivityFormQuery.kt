/*
 * Runs one of two lookups against a SQLite connection, keyed by two ids and chosen by queryKind.
 * Kind 0 reads the first ActivityForm row matching formId and activityId and returns it as an
 * ActivityFormRecord, or null when nothing matches. Any other kind reads every WatermarkFields row
 * matching applicantFormId and dependentId and returns them as a list, which is empty when nothing
 * matches. The object is itself a function from connection to result, so whatever runs it on the
 * database gets back Any? and must cast it according to the kind. Each branch prepares, binds,
 * reads and closes its own statement.
 */
package tellatra

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.activity.entity.ActivityFormRecord
import app.watermark.WatermarkFieldsEntity

/**
 * In both branches firstId and secondId fill the first and second placeholders. What they mean
 * depends on queryKind: for kind 0 they are formId then activityId, otherwise applicantFormId then
 * dependentId.
 */
class ActivityFormQuery(val firstId: Long, val secondId: Long, val queryKind: Int) : (SQLiteConnection) -> Any? {
     override fun invoke(connection: SQLiteConnection): Any? {
        val _result: Any?
        when (queryKind) {
            0 -> {
                val _sql: String = "SELECT * FROM ActivityForm WHERE formId = ? AND activityId = ?"
                val _stmt: SQLiteStatement = connection.prepare(_sql)
                // The finally block closes the statement even when binding, a column lookup or a
                // row read throws, so a failed read does not leave the prepared statement open.
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, firstId)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, secondId)
                    // Column positions are looked up by name once, before stepping.
                    // getColumnIndexOrThrow throws if the result lacks a named column, so a
                    // mismatch between this code and the ActivityForm table fails before any row
                    // is read.
                    val _columnIndexOfFormId: Int = getColumnIndexOrThrow(_stmt, "formId")
                    val _columnIndexOfActivityId: Int = getColumnIndexOrThrow(_stmt, "activityId")
                    val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profileId")
                    val _result_1: ActivityFormRecord?
                    if (_stmt.step()) {
                        val _tmpFormId: Long
                        _tmpFormId = _stmt.getLong(_columnIndexOfFormId)
                        val _tmpActivityId: Long
                        _tmpActivityId = _stmt.getLong(_columnIndexOfActivityId)
                        val _tmpProfileId: Long
                        _tmpProfileId = _stmt.getLong(_columnIndexOfProfileId)
                        _result_1 =
                            ActivityFormRecord(
                                formId = _tmpFormId,
                                activityId = _tmpActivityId,
                                profileId = _tmpProfileId,
                            )
                    } else {
                        _result_1 = null
                    }
                    _result = _result_1
                } finally {
                    _stmt.close()
                }
            }

            else -> {
                // Any queryKind other than 0 lands here, so an unrecognised kind also runs this
                // watermark query.
                val _sql_1: String = "SELECT * FROM WatermarkFields WHERE applicantFormId =? AND dependentId =?"
                val _stmt_1: SQLiteStatement = connection.prepare(_sql_1)
                try {
                    var _argIndex_1: Int = 1
                    _stmt_1.bindLong(_argIndex_1, firstId)
                    _argIndex_1 = 2
                    _stmt_1.bindLong(_argIndex_1, secondId)
                    val _columnIndexOfApplicantFormId: Int = getColumnIndexOrThrow(_stmt_1, "applicantFormId")
                    val _columnIndexOfApplicantSubformId: Int =
                        getColumnIndexOrThrow(_stmt_1, "applicantSubformId")
                    val _columnIndexOfDependentId: Int = getColumnIndexOrThrow(_stmt_1, "dependentId")
                    val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt_1, "order")
                    val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt_1, "value")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt_1, "type")
                    val _result_2: MutableList<WatermarkFieldsEntity>
                    _result_2 = mutableListOf<WatermarkFieldsEntity>()
                    // Each step yields one row until the result is exhausted. The list keeps the
                    // order in which SQLite returns rows, and this SQL has no ORDER BY.
                    while (_stmt_1.step()) {
                        val _item: WatermarkFieldsEntity
                        val _tmpApplicantFormId: Long
                        _tmpApplicantFormId = _stmt_1.getLong(_columnIndexOfApplicantFormId)
                        val _tmpApplicantSubformId: Long
                        _tmpApplicantSubformId = _stmt_1.getLong(_columnIndexOfApplicantSubformId)
                        val _tmpDependentId: Long
                        _tmpDependentId = _stmt_1.getLong(_columnIndexOfDependentId)
                        val _tmpOrder: Int
                        // The integer column comes back as a Long and is narrowed with toInt.
                        // Values outside the Int range wrap instead of failing, so 2147483648
                        // becomes -2147483648.
                        _tmpOrder = _stmt_1.getLong(_columnIndexOfOrder).toInt()
                        val _tmpValue: String
                        _tmpValue = _stmt_1.getText(_columnIndexOfValue)
                        val _tmpType: String
                        _tmpType = _stmt_1.getText(_columnIndexOfType)
                        _item =
                            WatermarkFieldsEntity(
                                applicantFormId = _tmpApplicantFormId,
                                applicantSubformId = _tmpApplicantSubformId,
                                dependentId = _tmpDependentId,
                                order = _tmpOrder,
                                value = _tmpValue,
                                type = _tmpType,
                            )
                        _result_2.add(_item)
                    }
                    _result = _result_2
                } finally {
                    _stmt_1.close()
                }
            }
        }
        // Callers receive an ActivityFormRecord or null for kind 0, and a
        // MutableList<WatermarkFieldsEntity> for any other kind.
        return _result
    }
}
