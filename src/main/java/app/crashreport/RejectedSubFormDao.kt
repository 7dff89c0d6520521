package app.crashreport

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.activity.db.IdListStatement
import app.capture.db.ImageInsertAdapter
import converters.DateTimeConverter
import app.converters.StringListParser
import app.capture.db.ImageTransferDao
import app.capture.db.TransferProgressUpdate
import app.capture.db.TransferStatusUpdate
import app.data.entity.RejectedSubFormEntity
import java.time.LocalDateTime

class RejectedSubFormDao(

    internal val database: RoomDatabase
) {

    internal val timeConverter = DateTimeConverter()

    val dateTimeConverter: DateTimeConverter get() = timeConverter

    internal val watermarkConverter = StringListParser()

    private val __insertAdapterOfRejectedSubFormEntity_app_data_entity = ImageInsertAdapter(this, 4)

    /**
     * Deletes every row whose rejectedPhotoURL appears in the list, all in one statement.
     */
    suspend fun deleteByRejectedPhotoUrls(rejectedPhotoUrls : List<String?>) {
        val _sql = buildString {
            append("Delete From RejectedSubForms Where rejectedPhotoURL IN(")
            // Adds one placeholder per element, so three URLs give "IN(?,?,?)". An empty list
            // gives "IN()", which SQLite accepts and which deletes nothing.
            appendPlaceholders(this, rejectedPhotoUrls.size)
            append(")")
        }
        // This runs as a write inside a transaction.
        performSuspending(database, false, true,
            IdListStatement(_sql, 5, rejectedPhotoUrls))
    }

    suspend fun getAllRejectedSubForms(): List<RejectedSubFormEntity> {
        // This runs read-only, outside a transaction. target 1 selects the unfiltered,
        // newest-first listing.
        return performSuspending(database, true, false, RejectedSubFormListQuery(this, 1)) as List<RejectedSubFormEntity>
    }

    /** The rejected photo at [rejectedPhotoUrl]; null when it is not stored. */
    suspend fun fetchUrl(rejectedPhotoUrl: String): RejectedSubFormEntity? =
        performSuspending(database, true, false, RejectedSubFormFinder(rejectedPhotoUrl, this, 0)) as RejectedSubFormEntity?

    /** The rejected photo whose recapture has photo id [photoId]; null when none has. */
    suspend fun findByPhotoId(photoId: String): RejectedSubFormEntity? =
        performSuspending(database, true, false, RejectedSubFormFinder(photoId, this, 1)) as RejectedSubFormEntity?

    /** The rejected photo whose recapture upload is [transferId]; null when none is. */
    suspend fun findByTransferId(transferId: String): RejectedSubFormEntity? =
        performSuspending(database, true, false, RejectedSubFormFinder(transferId, this, 2)) as RejectedSubFormEntity?

    /** Stores a rejected photo, replacing one with the same URL. */
    suspend fun insertNewRejectedSubForm(entity: RejectedSubFormEntity) {
        performSuspending(database, false, true) { connection -> __insertAdapterOfRejectedSubFormEntity_app_data_entity.insert(connection, entity) }
    }

    /** Stores the recapture of the rejected photo at [rejectedPhotoUrl]: file, place, note, local state and time. */
    suspend fun saveRecapture(localUrl: String, latitude: Double, longitude: Double, observation: String, updateDate: LocalDateTime, rejectedPhotoUrl: String) {
        performSuspending(database, false, true, RejectedSubFormUpdate(localUrl, latitude, longitude, observation, this, updateDate, rejectedPhotoUrl))
    }

    /** Stores the transfer id and S3 key of the recapture upload of photo [photoId]. */
    suspend fun updateTransfer(transferId: String, s3Key: String, photoId: String) {
        performSuspending(database, false, true, ImageTransferDao(1, transferId, s3Key, photoId))
    }

    /** Marks the recapture upload [transferId] sent (status COMPLETED, local state 2). */
    suspend fun markCompleted(transferId: String) {
        performSuspending(database, false, true, TransferStatusUpdate("COMPLETED", transferId, 3))
    }

    /** Marks the recapture upload [transferId] failed with [message] (local state 1). */
    suspend fun saveUploadError(transferId: String, message: String) {
        performSuspending(database, false, true, TransferStatusUpdate(message, transferId, 4))
    }

    /** Records recapture upload progress; an update never lowers the stored percentage. */
    suspend fun updateProgress(transferId: String, currentBytes: Long, totalBytes: Long, percent: Int) {
        performSuspending(database, false, true, TransferProgressUpdate(currentBytes, totalBytes, percent, transferId, 1))
    }

    /** Deletes the rejected photo whose recapture has photo id [photoId]. */
    suspend fun deleteByPhotoId(photoId: String) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM RejectedSubForms WHERE photoId = ?").use { statement ->
                statement.bindText(1, photoId)
                statement.step()
            }
        }
    }
}
