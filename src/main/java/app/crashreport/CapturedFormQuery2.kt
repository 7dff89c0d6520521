/*
 * Runs one of three read queries on the CapturedForm table for a single form status, picked by
 * kind when the object is invoked with an open SQLiteConnection. Each branch prepares a statement,
 * binds the status through FormStatusConverter, reads the rows and closes the statement in a
 * finally block, so the statement is released even when a column lookup or conversion throws. Kind
 * 0 and the else branch map rows to CapturedFormEntity the same way, while kind 1 returns an Int,
 * so callers must cast the Any result according to the kind they passed.
 */
package app.crashreport

import app.forms3.CapturedFormEntity
import com.solbeno.domain.models.forms.FormStatus
import converters.DateTimeConverter
import converters.FormStatusConverter
import v1.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow

// kind 0 lists forms without an activity, kind 1 counts forms in the status,
// any other kind lists forms tied to an activity.
class CapturedFormQuery2(
    captureDao: CaptureDao?,
    private val status: FormStatus,
    private val kind: Int,
) : (SQLiteConnection) -> Any {
    /**
     * The result is typed Any because the branches return different things: an
     * ArrayList<CapturedFormEntity> for kind 0 and every kind other than 1, and an Int for kind 1.
     * A kind such as 2 or -1 falls to the else branch.
     */
    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        0 -> {
            // Only rows whose activityId is exactly 0 qualify. The ORDER BY compares the stored
            // captureStartDate values, which DateTimeConverter handles as text, so the list runs
            // from the greatest stored value down.
            val statement = connection.prepare(
                "SELECT * FROM CapturedForm WHERE activityId = 0 AND status = ?  ORDER BY captureStartDate DESC ",
            )
            try {
                statement.bindText(1, FormStatusConverter.toDbValue(status))
                // Column positions are resolved once, before stepping, and reused for every row.
                // getColumnIndexOrThrow throws if the result set lacks a named column, so a schema
                // change fails here before any entity is built.
                val formIdIndex = getColumnIndexOrThrow(statement, "formId")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val captureIdIndex = getColumnIndexOrThrow(statement, "captureId")
                val quantityCapturedIndex = getColumnIndexOrThrow(statement, "quantityCaptured")
                val totalIndex = getColumnIndexOrThrow(statement, "total")
                val commentsIndex = getColumnIndexOrThrow(statement, "comments")
                val captureStartDateIndex = getColumnIndexOrThrow(statement, "captureStartDate")
                val activityIdIndex = getColumnIndexOrThrow(statement, "activityId")
                val statusIndex = getColumnIndexOrThrow(statement, "status")
                val lastUpdateDateIndex = getColumnIndexOrThrow(statement, "lastUpdateDate")
                ArrayList<CapturedFormEntity>().apply {
                    // Each step() advances one row and returns false after the last, so an empty
                    // result gives an empty list rather than null. getLong(...).toInt() keeps only
                    // the low 32 bits, so a stored 4294967297 becomes 1.
                    while (statement.step()) {
                        add(
                            CapturedFormEntity(
                                formId = statement.getLong(formIdIndex),
                                name = statement.getText(nameIndex),
                                captureId = statement.getText(captureIdIndex),
                                quantityCaptured = statement.getLong(quantityCapturedIndex).toInt(),
                                total = statement.getLong(totalIndex).toInt(),
                                comments = statement.getText(commentsIndex),
                                captureStartDate = DateTimeConverter.toDateTime(statement.getText(captureStartDateIndex)),
                                activityId = statement.getLong(activityIdIndex),
                                status = FormStatusConverter.fromDbValue(statement.getText(statusIndex)),
                                lastUpdateDate = DateTimeConverter.toDateTime(statement.getText(lastUpdateDateIndex)),
                            ),
                        )
                    }
                }
            } finally {
                statement.close()
            }
        }
        1 -> {
            // COUNT(*) without GROUP BY yields exactly one row even when nothing matches, so the
            // value read is the count, 0 included; the else 0 only covers a step() that returns
            // false. Unlike the list branches, this counts rows whatever their activityId.
            val statement = connection.prepare("SELECT COUNT(*) FROM CapturedForm WHERE status = ?")
            try {
                statement.bindText(1, FormStatusConverter.toDbValue(status))
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
        else -> {
            // Only rows with activityId greater than 0 are listed, and there is no ORDER BY, so
            // row order is whatever SQLite returns. A row with a negative activityId appears in
            // neither list, although kind 1 still counts it.
            val statement = connection.prepare(
                "SELECT * FROM CapturedForm WHERE activityId > 0 AND status = ?",
            )
            try {
                statement.bindText(1, FormStatusConverter.toDbValue(status))
                val formIdIndex = getColumnIndexOrThrow(statement, "formId")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val captureIdIndex = getColumnIndexOrThrow(statement, "captureId")
                val quantityCapturedIndex = getColumnIndexOrThrow(statement, "quantityCaptured")
                val totalIndex = getColumnIndexOrThrow(statement, "total")
                val commentsIndex = getColumnIndexOrThrow(statement, "comments")
                val captureStartDateIndex = getColumnIndexOrThrow(statement, "captureStartDate")
                val activityIdIndex = getColumnIndexOrThrow(statement, "activityId")
                val statusIndex = getColumnIndexOrThrow(statement, "status")
                val lastUpdateDateIndex = getColumnIndexOrThrow(statement, "lastUpdateDate")
                // Rows are mapped exactly as in the kind 0 branch, so a change to
                // CapturedFormEntity or to the column set has to be made in both places.
                ArrayList<CapturedFormEntity>().apply {
                    while (statement.step()) {
                        add(
                            CapturedFormEntity(
                                formId = statement.getLong(formIdIndex),
                                name = statement.getText(nameIndex),
                                captureId = statement.getText(captureIdIndex),
                                quantityCaptured = statement.getLong(quantityCapturedIndex).toInt(),
                                total = statement.getLong(totalIndex).toInt(),
                                comments = statement.getText(commentsIndex),
                                captureStartDate = DateTimeConverter.toDateTime(statement.getText(captureStartDateIndex)),
                                activityId = statement.getLong(activityIdIndex),
                                status = FormStatusConverter.fromDbValue(statement.getText(statusIndex)),
                                lastUpdateDate = DateTimeConverter.toDateTime(statement.getText(lastUpdateDateIndex)),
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
