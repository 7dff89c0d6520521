/*
 * Runs one of four SQLite operations on the watermark and conditional tables for one applicant
 * form and subform pair, picked by queryId. The two ids and the argument are fixed at construction
 * and bound as statement parameters on each invoke, which expects an SQLiteConnection. Two
 * branches check readiness and return an integer, one writes a field value and reports changed
 * rows, and the last loads a single watermark entity or null. Each statement is closed in finally,
 * whatever the outcome.
 */
package app.crashreport

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.watermark.WatermarkEntity
import app.solbeno.util.StringListParser
import com.solbeno.data.source.remote.models.form.watermark.FieldDTO

/**
 * argument is typed Any?, but every branch that uses it casts it to String, so a non-string throws
 * ClassCastException; the watermark lookup in the else branch does not use it.
 */
class WatermarkQueryFunction(
    private val applicantFormId: Long,
    private val applicantSubformId: Long,
    private val argument: Any?,
    private val queryId: Int,
) : Function1<Any?, Any?> {
    /**
     * Fixes queryId at 2, so objects built this way run the WatermarkFields update with argument
     * as the new value.
     */
    constructor(
        argument: String,
        applicantFormId: Long,
        applicantSubformId: Long,
    ) : this(applicantFormId, applicantSubformId, argument, 2)

    override fun invoke(o: Any?): Any? = when (queryId) {
        0 -> {
            val _connection = o as SQLiteConnection
            // Returns 0 when the form, subform and capture have no Conditionals rows; otherwise it
            // returns 1 if every one of them has ready = 1 and 0 if not. Example: 3 rows with 2
            // ready compares 2 = 3, which SQLite evaluates to 0, and with all 3 ready it gives 1.
            val _sql = "\n        SELECT\n          CASE\n            WHEN (\n              SELECT COUNT(*)\n              FROM `Conditionals`\n              WHERE applicantFormId = ? AND applicantSubformId = ? AND captureId = ?\n            ) = 0 THEN 0\n            ELSE (\n              SELECT COUNT(*)\n              FROM `Conditionals`\n              WHERE applicantFormId = ? AND applicantSubformId = ? AND captureId = ? AND ready = 1\n            ) = (\n              SELECT COUNT(*)\n              FROM `Conditionals`\n              WHERE applicantFormId = ? AND applicantSubformId = ? AND captureId = ?\n            )\n          END AS ready\n    "
            val _stmt = _connection.prepare(_sql)
            try {
                var _argIndex: Int
                _argIndex = 1
                // The same three values are bound once per subquery, filling placeholders 1 to 9
                // in order.
                _stmt.bindLong(_argIndex, this.applicantFormId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, this.applicantSubformId)
                _argIndex = 3
                _stmt.bindText(_argIndex, this.argument as String)
                _argIndex = 4
                _stmt.bindLong(_argIndex, this.applicantFormId)
                _argIndex = 5
                _stmt.bindLong(_argIndex, this.applicantSubformId)
                _argIndex = 6
                _stmt.bindText(_argIndex, this.argument as String)
                _argIndex = 7
                _stmt.bindLong(_argIndex, this.applicantFormId)
                _argIndex = 8
                _stmt.bindLong(_argIndex, this.applicantSubformId)
                _argIndex = 9
                _stmt.bindText(_argIndex, this.argument as String)
                (
                    if (_stmt.step() && !_stmt.isNull(0)) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _tmp
                    } else {
                        null
                    }
                )
            } finally {
                _stmt.close()
            }
        }
        1 -> {
            val _connection_1 = o as SQLiteConnection
            // Yields 1 when the count of WatermarkFields rows for the form and subform equals the
            // count of Conditionals rows for the same pair and the capture in argument, else 0.
            // For example, 4 fields and 4 conditionals give 1, 4 and 3 give 0, and none of either
            // also gives 1.
            val _sql_1 = "\n        \n        SELECT\n            (SELECT COUNT(*) FROM WatermarkFields WHERE applicantFormId =? AND applicantSubformId =?) ==\n            (SELECT COUNT(*) FROM Conditionals WHERE applicantFormId =? AND applicantSubformId =? AND captureId = ?)\n    "
            val _stmt_1 = _connection_1.prepare(_sql_1)
            try {
                var _argIndex: Int
                _argIndex = 1
                _stmt_1.bindLong(_argIndex, this.applicantFormId)
                _argIndex = 2
                _stmt_1.bindLong(_argIndex, this.applicantSubformId)
                _argIndex = 3
                _stmt_1.bindLong(_argIndex, this.applicantFormId)
                _argIndex = 4
                _stmt_1.bindLong(_argIndex, this.applicantSubformId)
                _argIndex = 5
                _stmt_1.bindText(_argIndex, this.argument as String)
                (
                    if (_stmt_1.step()) {
                        val _tmp_1: Int
                        _tmp_1 = _stmt_1.getLong(0).toInt()
                        _tmp_1
                    } else {
                        0
                    }
                )
            } finally {
                _stmt_1.close()
            }
        }
        2 -> {
            val _connection_2 = o as SQLiteConnection
            // Sets value to argument on this form's WatermarkFields rows whose dependentId equals
            // applicantSubformId; that constructor value is bound here as dependentId, not as a
            // subform id.
            val _sql_2 = "UPDATE WatermarkFields SET value =? WHERE applicantFormId =? AND dependentId =? "
            val _stmt_2 = _connection_2.prepare(_sql_2)
            try {
                var _argIndex: Int
                _argIndex = 1
                _stmt_2.bindText(_argIndex, this.argument as String)
                _argIndex = 2
                _stmt_2.bindLong(_argIndex, this.applicantFormId)
                _argIndex = 3
                _stmt_2.bindLong(_argIndex, this.applicantSubformId)
                _stmt_2.step()
                // Returns the changed-row count that getTotalChangedRows reads from the connection
                // after the update.
                getTotalChangedRows(_connection_2)
            } finally {
                _stmt_2.close()
            }
        }
        else -> {
            val _connection_3 = o as SQLiteConnection
            // Looks up the watermark for the form and subform. Only the first row is read, so any
            // further matches are ignored, and no match returns null.
            val _sql_3 = "SELECT * FROM Watermark WHERE formId =? AND applicantSubFormId =?"
            val _stmt_3 = _connection_3.prepare(_sql_3)
            try {
                var _argIndex: Int
                _argIndex = 1
                _stmt_3.bindLong(_argIndex, this.applicantFormId)
                _argIndex = 2
                _stmt_3.bindLong(_argIndex, this.applicantSubformId)
                val _columnIndexOfFormId = getColumnIndexOrThrow(_stmt_3, "formId")
                val _columnIndexOfApplicantSubFormId = getColumnIndexOrThrow(_stmt_3, "applicantSubFormId")
                val _columnIndexOfSize = getColumnIndexOrThrow(_stmt_3, "size")
                val _columnIndexOfPosition = getColumnIndexOrThrow(_stmt_3, "position")
                val _columnIndexOfOpacity = getColumnIndexOrThrow(_stmt_3, "opacity")
                val _columnIndexOfFields = getColumnIndexOrThrow(_stmt_3, "fields")
                val _columnIndexOfTextColor = getColumnIndexOrThrow(_stmt_3, "textColor")
                val _columnIndexOfBgColor = getColumnIndexOrThrow(_stmt_3, "bgColor")
                (
                    if (_stmt_3.step()) {
                        val _tmpFormId: Long
                        _tmpFormId = _stmt_3.getLong(_columnIndexOfFormId)
                        val _tmpApplicantSubFormId: Long
                        _tmpApplicantSubFormId = _stmt_3.getLong(_columnIndexOfApplicantSubFormId)
                        val _tmpSize: Int
                        _tmpSize = _stmt_3.getLong(_columnIndexOfSize).toInt()
                        val _tmpPosition: Int
                        _tmpPosition = _stmt_3.getLong(_columnIndexOfPosition).toInt()
                        val _tmpOpacity: Int
                        _tmpOpacity = _stmt_3.getLong(_columnIndexOfOpacity).toInt()
                        val _tmpFields: List<FieldDTO>
                        val _tmp_2: String
                        _tmp_2 = _stmt_3.getText(_columnIndexOfFields)
                        // The fields column holds text that StringListParser turns into the
                        // field list the entity expects.
                        _tmpFields = StringListParser.parse(_tmp_2)
                        val _tmpTextColor: String
                        _tmpTextColor = _stmt_3.getText(_columnIndexOfTextColor)
                        val _tmpBgColor: String
                        _tmpBgColor = _stmt_3.getText(_columnIndexOfBgColor)
                        WatermarkEntity(_tmpFormId,_tmpApplicantSubFormId,_tmpSize,_tmpPosition,_tmpOpacity,_tmpFields,_tmpTextColor,_tmpBgColor)
                    } else {
                        null
                    }
                )
            } finally {
                _stmt_3.close()
            }
        }
    }
}
