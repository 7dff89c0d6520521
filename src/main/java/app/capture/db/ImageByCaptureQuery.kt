/*
 * Fetches at most one Image row for a capture, sub form, repeater sub group and type, and maps it
 * into an ImageEntity or returns null. invoke prepares the SQL on the connection it receives and
 * binds the four constructor values in placeholder order. It then resolves every column index by
 * name, steps once to build the entity, and closes the statement in a finally block. The ImageDao
 * passed in is read only while decoding a non-null date.
 */
package app.capture.db

import app.model.ImageEntity
import converters.DateTimeConverter
import java.time.LocalDateTime
import androidx.room.util.getColumnIndexOrThrow

/**
 * Loads the Image row with the greatest path for the given capture, sub form, repeater sub group and type.
 */
class ImageByCaptureQuery(

    val captureId: String,

    val subFormId: Long,

    val repeaterSubGroupId: String,

    val type: Int,

    val database: ImageDao

) : Function1<v1.a_2, ImageEntity?> {

    override fun invoke(connection: v1.a_2): ImageEntity? {
        // ORDER BY path compares text, so of the paths img_2.jpg and img_10.jpg the row holding
        // img_2.jpg is chosen, because '2' sorts after '1'. LIMIT 1 then drops every other
        // matching row.
        val statement = connection.prepare("SELECT * FROM Image WHERE captureId =? AND subFormId =? AND repeaterSubGroupId =? AND type =? ORDER BY path DESC LIMIT 1")
        try {
            // Positions 1 to 4 follow the order of the placeholders in the WHERE clause, so
            // reordering that clause means renumbering these calls. type is widened with toLong
            // because it is bound as a long.
            statement.bindText(1, captureId)
            statement.bindLong(2, subFormId)
            statement.bindText(3, repeaterSubGroupId)
            statement.bindLong(4, type.toLong())
            // Indices are looked up by column name before stepping, so the mapping does not depend
            // on where SELECT * places each column. A renamed or dropped column makes this lookup
            // throw before any row is read.
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val pathIndex = getColumnIndexOrThrow(statement, "path")
            val captionIndex = getColumnIndexOrThrow(statement, "caption")
            val subFormIdIndex = getColumnIndexOrThrow(statement, "subFormId")
            val captureIdIndex = getColumnIndexOrThrow(statement, "captureId")
            val repeaterSubGroupIdIndex = getColumnIndexOrThrow(statement, "repeaterSubGroupId")
            val latitudeIndex = getColumnIndexOrThrow(statement, "latitude")
            val longitudeIndex = getColumnIndexOrThrow(statement, "longitude")
            val s3KeyIndex = getColumnIndexOrThrow(statement, "s3Key")
            val transferIdIndex = getColumnIndexOrThrow(statement, "transferId")
            val totalBytesIndex = getColumnIndexOrThrow(statement, "totalBytes")
            val currentBytesIndex = getColumnIndexOrThrow(statement, "currentBytes")
            val completedIndex = getColumnIndexOrThrow(statement, "completed")
            val errorMessageIndex = getColumnIndexOrThrow(statement, "errorMessage")
            val statusIndex = getColumnIndexOrThrow(statement, "status")
            val dateIndex = getColumnIndexOrThrow(statement, "date")
            val typeIndex = getColumnIndexOrThrow(statement, "type")
            val watermarkTxtIndex = getColumnIndexOrThrow(statement, "watermarkTxt")
            // One step is enough because the query returns at most one row. A false result means
            // nothing matched, and the method returns null.
            val imageEntity: ImageEntity?
            if (statement.step()) {
                val rowId = statement.getText(idIndex)
                val rowPath = statement.getText(pathIndex)
                val rowCaption = statement.getText(captionIndex)
                val rowSubFormId = statement.getLong(subFormIdIndex)
                val rowCaptureId = statement.getText(captureIdIndex)
                val rowRepeaterSubGroupId = statement.getText(repeaterSubGroupIdIndex)
                val rowLatitude = statement.getDouble(latitudeIndex)
                val rowLongitude = statement.getDouble(longitudeIndex)
                val rowS3Key = statement.getText(s3KeyIndex)
                val rowTransferId = statement.getText(transferIdIndex)
                val rowTotalBytes = statement.getLong(totalBytesIndex)
                val rowCurrentBytes = statement.getLong(currentBytesIndex)
                // completed is read as a long and narrowed with toInt for the entity.
                val rowCompleted = statement.getLong(completedIndex).toInt()
                val rowErrorMessage = statement.getText(errorMessageIndex)
                val rowStatus = statement.getText(statusIndex)
                // Besides watermarkTxt, date is the only column tested for SQL NULL before
                // reading. A NULL date stays null instead of being handed to the parser.
                val dateText = if ((statement.isNull(dateIndex))) {
                    null
                } else {
                    statement.getText(dateIndex)
                }
                val date: LocalDateTime?
                if (dateText == null) {
                    date = null
                } else {
                    val dateTimeConverter = database.dateTimeConverter
                    // The stored text is parsed by DateTimeConverter.toLocalDateTime, the
                    // counterpart of the fromLocalDateTime call the insert adapter uses when
                    // writing. Both sides must agree on the text format.
                    date = DateTimeConverter.toLocalDateTime(dateText)
                }
                val rowType = statement.getLong(typeIndex).toInt()
                // The two constructor calls differ only in the final argument: null when
                // watermarkTxt is SQL NULL, otherwise its text.
                if ((statement.isNull(watermarkTxtIndex))) {
                    imageEntity = ImageEntity(
                        rowId,
                        rowPath,
                        rowCaption,
                        rowSubFormId,
                        rowCaptureId,
                        rowRepeaterSubGroupId,
                        rowLatitude,
                        rowLongitude,
                        rowS3Key,
                        rowTransferId,
                        rowTotalBytes,
                        rowCurrentBytes,
                        rowCompleted,
                        rowErrorMessage,
                        rowStatus,
                        date,
                        rowType,
                        null
                    )
                } else {
                    imageEntity = ImageEntity(
                        rowId,
                        rowPath,
                        rowCaption,
                        rowSubFormId,
                        rowCaptureId,
                        rowRepeaterSubGroupId,
                        rowLatitude,
                        rowLongitude,
                        rowS3Key,
                        rowTransferId,
                        rowTotalBytes,
                        rowCurrentBytes,
                        rowCompleted,
                        rowErrorMessage,
                        rowStatus,
                        date,
                        rowType,
                        statement.getText(watermarkTxtIndex)
                    )
                }
            } else {
                imageEntity = null
            }
            return imageEntity
        } finally {
            // This runs after the return value is computed and also when mapping throws, so the
            // prepared statement is released on every exit.
            statement.close()
        }
    }
}
