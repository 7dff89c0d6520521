package app.capture.db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.model.ImageEntity
import app.storage.queries.DatabaseQueries
import converters.DateTimeConverter

/** Room DAO of table Image: photos, signatures and code images of the captures and their upload state. */
class ImageDao(val database: RoomDatabase) {
    val dateTimeConverter = DateTimeConverter(10)

    val imageInsertAdapter = ImageInsertAdapter(this, 0)

    /** The database, under the name the uploaders pass to their query runners. */
    val dispatcher: RoomDatabase get() = database

    /** The latest image (by path) of a sub-form capture with image type [index]; null when there is none. */
    suspend fun getImage(captureId: String, subform: Long, index: Int, repeaterSubGroupId: String = ""): ImageEntity? =
        performSuspending(database, true, false, ImageByCaptureQuery(captureId, subform, repeaterSubGroupId, index, this))

    /** Every image of a sub-form capture, latest path first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getImages(captureId: String, subformId: Long, repeaterSubGroupId: String = ""): List<ImageEntity> =
        performSuspending(database, true, false, CaptureQueryRunner(captureId, subformId, repeaterSubGroupId, this)) as List<ImageEntity>

    suspend fun getImagesBySubFormId(captureId: String, subFormId: Long): List<ImageEntity> = getImages(captureId, subFormId)

    /** Inserts or replaces [image]; returns its row id, or -1 when nothing was written. */
    suspend fun insertImage(image: ImageEntity): Long =
        performSuspending(database, false, true) { connection -> imageInsertAdapter.insertAndReturnId(connection, image) }

    suspend fun insert(image: ImageEntity): Long = insertImage(image)

    suspend fun insertImages(images: List<ImageEntity>) {
        performSuspending(database, false, true) { connection -> imageInsertAdapter.insert(connection, images) }
    }

    /** Removes the earlier images of type [type] of a sub-form capture before a new set replaces them. */
    suspend fun markAsReplaced(captureId: String, subFormId: Long, type: Int): Int =
        performSuspending(database, false, true, CaptureUpdateDao(type, 0, subFormId, captureId)) as Int

    /** The image whose upload has [transferId]; null when there is none. */
    suspend fun getImageByTransferId(transferId: String): ImageEntity? =
        performSuspending(database, true, false, ImageLookupQuery(transferId, this, 0))

    suspend fun getImageForUpload(transferId: String): ImageEntity? = getImageByTransferId(transferId)

    /** The image with id [imageId]; null when there is none. */
    suspend fun getPhotoById(imageId: String): ImageEntity? =
        performSuspending(database, true, false, ImageLookupQuery(imageId, this, 1))

    suspend fun getPhotoForUpload(imageId: String): ImageEntity? = getPhotoById(imageId)

    suspend fun getCaption(imageId: String): String? = getPhotoById(imageId)?.caption

    /** How many images of capture [captureId] are not uploaded yet (0 when the capture is done). */
    suspend fun getFinishUpload(captureId: String): Int =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM Image WHERE captureId = ? AND status != ? AND status != ?").use { statement ->
                statement.bindText(1, captureId)
                statement.bindText(2, "COMPLETED")
                statement.bindText(3, "SENT")
                if (statement.step()) statement.getLong(0).toInt() else 0
            }
        }

    /** The evidence photos of the gallery (type -99), newest first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchAll(): List<ImageEntity> =
        performSuspending(database, true, false) { connection -> DatabaseQueries(12)(connection) } as List<ImageEntity>

    /** Gallery photos (type -99) not sent yet. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getPendingPhotos(): List<ImageEntity> =
        performSuspending(database, true, false) { connection -> DatabaseQueries(14)(connection) } as List<ImageEntity>

    /** Scanned-code photos (sub-form -69) not sent yet. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getPendingUploads(): List<ImageEntity> =
        performSuspending(database, true, false) { connection -> DatabaseQueries(13)(connection) } as List<ImageEntity>

    /** Stores the transfer id and S3 key of the upload of image [imageId]. */
    suspend fun updateTransfer(imageId: String, transferId: String, s3Key: String) {
        performSuspending(database, false, true, ImageTransferDao(0, transferId, s3Key, imageId))
    }

    suspend fun saveTransfer(imageId: String, transferId: String, s3Key: String) = updateTransfer(imageId, transferId, s3Key)

    /** Sets the status of the upload [transferId]; COMPLETED also sets the progress to 100 and clears the error. */
    suspend fun updateStatus(transferId: String, status: String) {
        performSuspending(database, false, true, TransferStatusUpdate(status, transferId, if (status == "COMPLETED") 1 else 2))
    }

    /** Marks the upload [transferId] FAILED with [message]. */
    suspend fun saveUploadError(transferId: String, message: String) {
        performSuspending(database, false, true, TransferStatusUpdate(message, transferId, 0))
    }

    /** Records upload progress; an update never lowers the stored percentage. */
    suspend fun updateProgress(transferId: String, currentBytes: Long, totalBytes: Long, percent: Int) {
        performSuspending(database, false, true, TransferProgressUpdate(currentBytes, totalBytes, percent, transferId, 0))
    }
}
