/*
 * Reads at most one row by a Long id and returns it as an entity, or null when no row matches;
 * kind picks the table. Kind 0 treats source as a CaptureDao and reads CapturedForm by activityId
 * into a CapturedFormEntity. Every other kind treats source as a WatermarkDao and reads Watermark
 * by applicantSubFormId into a WatermarkEntity. In both branches the DAO supplies a converter or
 * parser used while mapping the row, and each prepared statement is closed in a finally block.
 */
package app.crashreport

import app.forms3.CapturedFormEntity
import app.watermark.WatermarkEntity
import converters.DateTimeConverter
import converters.FormStatusConverter
import o9.WatermarkDao
import v1.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow

// kind 0 looks up the captured form of an activity; any other kind the watermark of a sub-form.
class FormLookup(
    private val source: Any,
    private val kind: Int,
    private val id: Long,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> {
            // The cast runs before the statement is prepared, so a source that is not a CaptureDao
            // throws ClassCastException without touching the connection.
            val dao = this.source as CaptureDao
            // LIMIT 1 has no ORDER BY, so when several forms share the activityId, the query does
            // not fix which one comes back.
            val statement = connection.prepare("SELECT * FROM CapturedForm WHERE activityId = ? LIMIT 1")
            try {
                statement.bindLong(1, this.id)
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
                // Only the first row is read. When step() returns false there is no match, and the
                // branch yields null.
                if (statement.step()) {
                    // captureStartDate is converted through the dateTimeConverter reached on the
                    // CaptureDao, while lastUpdateDate uses the DateTimeConverter object directly.
                    // Status text goes through FormStatusConverter.fromDbValue.
                    CapturedFormEntity(
                        formId = statement.getLong(formIdIndex),
                        name = statement.getText(nameIndex),
                        captureId = statement.getText(captureIdIndex),
                        quantityCaptured = statement.getLong(quantityCapturedIndex).toInt(),
                        total = statement.getLong(totalIndex).toInt(),
                        comments = statement.getText(commentsIndex),
                        captureStartDate = with(dao) { dateTimeConverter.toDateTime(statement.getText(captureStartDateIndex)) },
                        activityId = statement.getLong(activityIdIndex),
                        status = FormStatusConverter.fromDbValue(statement.getText(statusIndex)),
                        lastUpdateDate = DateTimeConverter.toDateTime(statement.getText(lastUpdateDateIndex)),
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
        else -> {
            // The same cast rule as kind 0 applies: a source that is not a WatermarkDao throws
            // ClassCastException before any SQL runs.
            val dao = this.source as WatermarkDao
            val statement = connection.prepare("SELECT * FROM Watermark WHERE applicantSubFormId =? LIMIT 1")
            try {
                statement.bindLong(1, this.id)
                val formIdIndex = getColumnIndexOrThrow(statement, "formId")
                val applicantSubFormIdIndex = getColumnIndexOrThrow(statement, "applicantSubFormId")
                val sizeIndex = getColumnIndexOrThrow(statement, "size")
                val positionIndex = getColumnIndexOrThrow(statement, "position")
                val opacityIndex = getColumnIndexOrThrow(statement, "opacity")
                val fieldsIndex = getColumnIndexOrThrow(statement, "fields")
                val textColorIndex = getColumnIndexOrThrow(statement, "textColor")
                val bgColorIndex = getColumnIndexOrThrow(statement, "bgColor")
                if (statement.step()) {
                    // fields is stored as text and turned into a list by the DAO's
                    // stringListParser. size, position and opacity are read as Long and cut to
                    // Int, keeping the low 32 bits.
                    WatermarkEntity(
                        formId = statement.getLong(formIdIndex),
                        applicantSubFormId = statement.getLong(applicantSubFormIdIndex),
                        size = statement.getLong(sizeIndex).toInt(),
                        position = statement.getLong(positionIndex).toInt(),
                        opacity = statement.getLong(opacityIndex).toInt(),
                        fields = with(dao) { stringListParser.parse(statement.getText(fieldsIndex)) },
                        textColor = statement.getText(textColorIndex),
                        bgColor = statement.getText(bgColorIndex),
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
    }
}
