package app.data

import android.content.Context
import app.capture.db.ImageDao

/** What the uploaders keep about their transfers. */
object BundleUtil {
    /** Keeps message as the error of the image uploading under transferId. */
    @JvmStatic
    suspend fun upsert(images: ImageDao, transferId: String, message: String) = images.saveUploadError(transferId, message)

    /** Keeps that the image file of transferId can't be read (message says so). */
    @JvmStatic
    suspend fun notifyMissingImage(images: ImageDao, transferId: String, message: String) = images.saveUploadError(transferId, message)

    /** A recaptured photo was accepted by the platform: written to the app's log. */
    @JvmStatic
    fun onUploadCompleted(context: Context, photoId: String) {
        logging.Logger.info("Recapture of photo $photoId accepted by ${context.packageName}'s platform")
    }
}

/** Keeps the S3 key of the image uploading under transferId. */
suspend fun ImageDao.saveTransferId(transferId: String, s3Key: String) {
    val image = getImageByTransferId(transferId) ?: return
    updateTransfer(image.imageId, transferId, s3Key)
}
