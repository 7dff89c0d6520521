/*
 * Reads CapturedForm rows whose status equals either of two given statuses and maps each row to a
 * CapturedFormEntity. The rows are limited either to activityId = 0 or to activityId > 0. The
 * object holds its query parameters and is called with a connection as a function. invoke prepares
 * the statement, binds both statuses as text, resolves column indexes by name, steps through every
 * row, and closes the statement in finally.
 */
package app.crashreport

import androidx.room.util.getColumnIndexOrThrow
import app.database.CaptureDao
import app.forms3.CapturedFormEntity
import com.solbeno.domain.models.forms.FormStatus
import converters.DateTimeConverter
import converters.FormStatusConverter
import v1.a_2

class CapturedFormQuery(
    @JvmField val owner: CaptureDao,
    @JvmField val status1: FormStatus,
    @JvmField val status2: FormStatus,
    @JvmField val kind: Int,
) : Function1<a_2, List<CapturedFormEntity>> {
    override operator fun invoke(connection: a_2): List<CapturedFormEntity> {
        // A nonzero kind (for example 1) selects rows with activityId = 0, and kind 0 selects
        // activityId > 0, so a row with a negative activityId matches neither query.
        val sql = if (kind != 0) {
            "SELECT * FROM CapturedForm WHERE activityId = 0 AND (status = ? OR status = ?)"
        } else {
            "SELECT * FROM CapturedForm WHERE activityId > 0 AND (status = ? OR status = ?)"
        }
        val statement = connection.prepare(sql)
        try {
            val formStatusConverter = owner.formStatusConverter
            val dbValue = FormStatusConverter.toDbValue(status1)
            statement.bindText(1, dbValue)
            val dbValue2 = FormStatusConverter.toDbValue(status2)
            statement.bindText(2, dbValue2)

            // Indexes are resolved once, after binding and before stepping. getColumnIndexOrThrow
            // throws if the result has no column of that name, and the finally block still closes
            // the statement.
            val formIdColumn = getColumnIndexOrThrow(statement, "formId")
            val nameColumn = getColumnIndexOrThrow(statement, "name")
            val captureIdColumn = getColumnIndexOrThrow(statement, "captureId")
            val quantityCapturedColumn = getColumnIndexOrThrow(statement, "quantityCaptured")
            val totalColumn = getColumnIndexOrThrow(statement, "total")
            val commentsColumn = getColumnIndexOrThrow(statement, "comments")
            val captureStartDateColumn = getColumnIndexOrThrow(statement, "captureStartDate")
            val activityIdColumn = getColumnIndexOrThrow(statement, "activityId")
            val statusColumn = getColumnIndexOrThrow(statement, "status")
            val lastUpdateDateColumn = getColumnIndexOrThrow(statement, "lastUpdateDate")

            val result = ArrayList<CapturedFormEntity>()
            while (statement.step()) {
                // quantityCaptured and total are read as Long and narrowed with toInt, so stored
                // values outside the Int range wrap around. The two dates and the status go back
                // through the same converters that write them.
                val entity = CapturedFormEntity(
                    formId = statement.getLong(formIdColumn),
                    name = statement.getText(nameColumn),
                    captureId = statement.getText(captureIdColumn),
                    quantityCaptured = statement.getLong(quantityCapturedColumn).toInt(),
                    total = statement.getLong(totalColumn).toInt(),
                    comments = statement.getText(commentsColumn),
                    captureStartDate = DateTimeConverter.fromDbValue(statement.getText(captureStartDateColumn)),
                    activityId = statement.getLong(activityIdColumn),
                    status = FormStatusConverter.fromDbValue(statement.getText(statusColumn)),
                    lastUpdateDate = DateTimeConverter.fromDbValue(statement.getText(lastUpdateDateColumn)),
                )
                result.add(entity)
            }
            // When no row matches, the result is an empty list, not null.
            return result
        } finally {
            // The close runs in finally, so the statement is released even if a bind, a column
            // lookup or a converter throws.
            statement.close()
        }
    }
}
