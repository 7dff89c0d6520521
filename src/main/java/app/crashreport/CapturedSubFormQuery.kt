/*
 * Runs a read query on the CapturedSubForm table for one capture id and one sub-form status,
 * chosen by kind when invoked with an open SQLiteConnection. Kind 0 returns an Int count, and
 * every other kind returns an ArrayList<CapturedSubFormEntity>, so callers cast the Any result by
 * kind. Both branches bind captureId as parameter 1 and the status, passed through
 * SubFormStatusConverter, as parameter 2. The statement is closed in a finally block even if
 * binding or reading throws.
 */
package app.crashreport

import app.forms3.CapturedSubFormEntity
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import converters.DateTimeConverter
import converters.SubFormStatusConverter
import v1.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow

// kind 0 counts the capture's sub-forms in the given status; any other kind lists the
// capture's sub-forms of types 1, 6, 10 and 16 that are not in that status.
class CapturedSubFormQuery(
    private val captureId: String,
    dao: Any?,
    private val status: SubFormStatus,
    private val kind: Int,
) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        0 -> {
            val statement = connection.prepare(
                "SELECT COUNT(*) FROM CapturedSubForm WHERE captureId = ? AND status =?",
            )
            try {
                statement.bindText(1, captureId)
                statement.bindText(2, SubFormStatusConverter.toDbValue(status))
                // COUNT(*) always returns one row, so the value read is the count, 0 when nothing
                // matches. The else 0 only covers a step() that returns false.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        else -> {
            // The status != ? test drops rows whose status equals the bound value. It also drops
            // rows whose status is NULL, because a comparison with NULL is never true in SQL. The
            // type values are written into the SQL text, not bound, so changing the accepted types
            // means editing this string. order is quoted with backticks because ORDER is an SQL
            // keyword, and rows come out by ascending order value.
            val statement = connection.prepare(
                "SELECT * FROM CapturedSubForm WHERE captureId = ? AND status != ? AND (type = 1 OR type = 6 OR type = 10 OR type = 16)  ORDER by `order`",
            )
            try {
                statement.bindText(1, captureId)
                statement.bindText(2, SubFormStatusConverter.toDbValue(status))
                val subFormIdIndex = getColumnIndexOrThrow(statement, "subFormId")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val formIdIndex = getColumnIndexOrThrow(statement, "formId")
                val captureIdIndex = getColumnIndexOrThrow(statement, "captureId")
                val repeaterGroupIdIndex = getColumnIndexOrThrow(statement, "repeaterGroupId")
                val repeaterSubGroupIdIndex = getColumnIndexOrThrow(statement, "repeaterSubGroupId")
                val latitudeIndex = getColumnIndexOrThrow(statement, "latitude")
                val longitudeIndex = getColumnIndexOrThrow(statement, "longitude")
                val dateOfCaptureIndex = getColumnIndexOrThrow(statement, "dateOfCapture")
                val updateDatedIndex = getColumnIndexOrThrow(statement, "updateDated")
                val statusIndex = getColumnIndexOrThrow(statement, "status")
                val orderIndex = getColumnIndexOrThrow(statement, "order")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                ArrayList<CapturedSubFormEntity>().apply {
                    // Status is read with SubFormStatus.valueOf on the stored text, which throws
                    // IllegalArgumentException unless that text exactly equals a constant name.
                    // Dates go through DateTimeConverter, and the Long columns order and type are
                    // cut to Int.
                    while (statement.step()) {
                        add(
                            CapturedSubFormEntity(
                                subFormId = statement.getLong(subFormIdIndex),
                                name = statement.getText(nameIndex),
                                formId = statement.getLong(formIdIndex),
                                captureId = statement.getText(captureIdIndex),
                                repeaterGroupId = statement.getText(repeaterGroupIdIndex),
                                repeaterSubGroupId = statement.getText(repeaterSubGroupIdIndex),
                                latitude = statement.getDouble(latitudeIndex),
                                longitude = statement.getDouble(longitudeIndex),
                                dateOfCapture = DateTimeConverter.toDateTime(statement.getText(dateOfCaptureIndex)),
                                updateDated = DateTimeConverter.toDateTime(statement.getText(updateDatedIndex)),
                                status = SubFormStatus.valueOf(statement.getText(statusIndex)),
                                order = statement.getLong(orderIndex).toInt(),
                                type = statement.getLong(typeIndex).toInt(),
                            ),
                        )
                    }
                }
            } finally {
                statement.close()
            }
        }
    }
}
