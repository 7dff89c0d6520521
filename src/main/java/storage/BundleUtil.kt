package storage

import app.crashreport.RejectedSubFormDao

/** What the recapture uploader keeps about its transfers. */
object BundleUtil {
    /** Keeps the S3 key of the recapture uploading under transferId. */
    @JvmStatic
    suspend fun store(dao: RejectedSubFormDao, transferId: String, s3Key: String) {
        val task = dao.findByTransferId(transferId) ?: return
        dao.updateTransfer(transferId, s3Key, task.photoId)
    }
}
