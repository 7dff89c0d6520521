/*
 * Reads at most one Image row and maps it into an ImageEntity, or returns null when nothing
 * matches. queryKind picks the WHERE column: 0 matches transferId, and any other value matches id,
 * with key bound as text either way. invoke prepares the statement on the connection it is given,
 * resolves column indices by name, steps once, maps the row and closes the statement in finally.
 * The row mapping is written out in both branches and mirrors the Image column list of the insert
 * adapter, so adding an Image column needs matching edits in each copy.
 */
package app.capture.db

import app.model.ImageEntity
import converters.DateTimeConverter
import java.time.LocalDateTime
import androidx.room.util.getColumnIndexOrThrow

/**
 * Loads a single Image row: by transfer id when [queryKind] is 0, otherwise by id.
 */
class ImageLookupQuery(

    val key: String,

    val database: ImageDao,

    val queryKind: Int

) : Function1<v1.a_2, ImageEntity?> {

    /**
     * Each when branch returns from inside its own try/finally, and no code follows the when.
     */
    override fun invoke(connection: v1.a_2): ImageEntity? {
        when (queryKind) {
            0 -> {
                // This query has no ORDER BY or LIMIT and only one step is taken. If several rows
                // share a transfer id, the first row SQLite yields is returned and the others are
                // ignored.
                val statement = connection.prepare("SELECT * FROM Image WHERE transferId=?")
                try {
                    // On this branch key holds the transfer id and fills the single placeholder.
                    statement.bindText(1, key)
                    // Looking positions up by name keeps SELECT * working whatever the table's
                    // column order. A missing column throws here, before step, and the finally
                    // still closes the statement.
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
                    // When step returns false no image carries this transfer id, and null is
                    // returned.
                    val imageEntity: ImageEntity?
                    if (statement.step()) {
                        val id = statement.getText(idIndex)
                        val path = statement.getText(pathIndex)
                        val caption = statement.getText(captionIndex)
                        val subFormId = statement.getLong(subFormIdIndex)
                        val captureId = statement.getText(captureIdIndex)
                        val repeaterSubGroupId = statement.getText(repeaterSubGroupIdIndex)
                        val latitude = statement.getDouble(latitudeIndex)
                        val longitude = statement.getDouble(longitudeIndex)
                        val s3Key = statement.getText(s3KeyIndex)
                        val transferId = statement.getText(transferIdIndex)
                        val totalBytes = statement.getLong(totalBytesIndex)
                        val currentBytes = statement.getLong(currentBytesIndex)
                        // completed comes back as a long and is narrowed with toInt to fit the
                        // entity.
                        val completed = statement.getLong(completedIndex).toInt()
                        val errorMessage = statement.getText(errorMessageIndex)
                        val status = statement.getText(statusIndex)
                        // A NULL date column is kept as null. Present text is parsed by
                        // DateTimeConverter.toLocalDateTime, which must read the format that the
                        // adapter's fromLocalDateTime writes.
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
                            date = DateTimeConverter.toLocalDateTime(dateText)
                        }
                        val type = statement.getLong(typeIndex).toInt()
                        // Testing isNull first means getText is called on watermarkTxt only when
                        // it holds a value. Otherwise null goes into the last constructor
                        // argument.
                        if ((statement.isNull(watermarkTxtIndex))) {
                            imageEntity = ImageEntity(
                                id,
                                path,
                                caption,
                                subFormId,
                                captureId,
                                repeaterSubGroupId,
                                latitude,
                                longitude,
                                s3Key,
                                transferId,
                                totalBytes,
                                currentBytes,
                                completed,
                                errorMessage,
                                status,
                                date,
                                type,
                                null
                            )
                        } else {
                            imageEntity = ImageEntity(
                                id,
                                path,
                                caption,
                                subFormId,
                                captureId,
                                repeaterSubGroupId,
                                latitude,
                                longitude,
                                s3Key,
                                transferId,
                                totalBytes,
                                currentBytes,
                                completed,
                                errorMessage,
                                status,
                                date,
                                type,
                                statement.getText(watermarkTxtIndex)
                            )
                        }
                    } else {
                        imageEntity = null
                    }
                    return imageEntity
                } finally {
                    // The statement is released even when index lookup or date parsing throws.
                    statement.close()
                }
            }

            else -> {
                // Any queryKind other than 0, including negative values, takes this branch and
                // matches on id.
                val statement = connection.prepare("SELECT * FROM Image WHERE id =?")
                try {
                    // Here key is treated as the image id and bound as text.
                    statement.bindText(1, key)
                    // This index lookup repeats the transferId branch. Both lists must keep the
                    // same names as the Image insert statement in the adapter.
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
                    // The first matching row is mapped. When no image has this id, step returns
                    // false and the result is null.
                    val imageEntity: ImageEntity?
                    if (statement.step()) {
                        val id = statement.getText(idIndex)
                        val path = statement.getText(pathIndex)
                        val caption = statement.getText(captionIndex)
                        val subFormId = statement.getLong(subFormIdIndex)
                        val captureId = statement.getText(captureIdIndex)
                        val repeaterSubGroupId = statement.getText(repeaterSubGroupIdIndex)
                        val latitude = statement.getDouble(latitudeIndex)
                        val longitude = statement.getDouble(longitudeIndex)
                        val s3Key = statement.getText(s3KeyIndex)
                        val transferId = statement.getText(transferIdIndex)
                        val totalBytes = statement.getLong(totalBytesIndex)
                        val currentBytes = statement.getLong(currentBytesIndex)
                        val completed = statement.getLong(completedIndex).toInt()
                        val errorMessage = statement.getText(errorMessageIndex)
                        val status = statement.getText(statusIndex)
                        // A NULL date becomes a null LocalDateTime. Non-null text is parsed
                        // through DateTimeConverter before the entity is built.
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
                            date = DateTimeConverter.toLocalDateTime(dateText)
                        }
                        // type is read as a long and narrowed to Int, the reverse of the toLong
                        // widening used when it is written.
                        val type = statement.getLong(typeIndex).toInt()
                        // watermarkTxt decides which constructor call runs, and the two calls
                        // differ only in their final argument.
                        if ((statement.isNull(watermarkTxtIndex))) {
                            imageEntity = ImageEntity(
                                id,
                                path,
                                caption,
                                subFormId,
                                captureId,
                                repeaterSubGroupId,
                                latitude,
                                longitude,
                                s3Key,
                                transferId,
                                totalBytes,
                                currentBytes,
                                completed,
                                errorMessage,
                                status,
                                date,
                                type,
                                null
                            )
                        } else {
                            imageEntity = ImageEntity(
                                id,
                                path,
                                caption,
                                subFormId,
                                captureId,
                                repeaterSubGroupId,
                                latitude,
                                longitude,
                                s3Key,
                                transferId,
                                totalBytes,
                                currentBytes,
                                completed,
                                errorMessage,
                                status,
                                date,
                                type,
                                statement.getText(watermarkTxtIndex)
                            )
                        }
                    } else {
                        imageEntity = null
                    }
                    // Returns the mapped entity or null. The finally below runs once this value
                    // has been computed.
                    return imageEntity
                } finally {
                    // The statement is closed on every exit from this branch.
                    statement.close()
                }
            }
        }
    }
}
