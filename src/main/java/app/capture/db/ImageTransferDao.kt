/*
 * Records a transfer id and S3 key on one stored photo, writing to Image for kind 0 and to
 * RejectedSubForms for any other kind. Both branches return Unit. photoId is matched against
 * Image.id in the first branch and against RejectedSubForms.photoId in the second. A photoId that
 * matches no row changes nothing and raises no error.
 */
package app.capture.db

import androidx.sqlite.SQLiteConnection

/**
 * Stores the transfer id and S3 key of an image or a rejected subform photo, selected by [kind].
 */
internal class ImageTransferDao(
    private val kind: Int,
    private val transferId: String,
    private val s3Key: String,
    private val photoId: String
) : (SQLiteConnection) -> Any? {

    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> updateImageFileWithTransferInfo(connection)
        else -> updateRejectFileWithTransferInfo(connection)
    }

    private fun updateImageFileWithTransferInfo(conn: SQLiteConnection) {
        val sql = "UPDATE Image SET transferId =?, s3Key =?  WHERE id = ?"
        val statement = conn.prepare(sql)
        try {
            statement.bindText(1, transferId)
            statement.bindText(2, s3Key)
            statement.bindText(3, photoId)
            statement.step()
        } finally {
            statement.close()
        }
    }

    /**
     * Updates all RejectedSubForms rows that carry this photoId, setting the same transferId and
     * s3Key on each.
     */
    private fun updateRejectFileWithTransferInfo(conn: SQLiteConnection) {
        val sql = "UPDATE RejectedSubForms SET transferId =?, s3Key =? WHERE photoId = ?"
        val statement = conn.prepare(sql)
        try {
            statement.bindText(1, transferId)
            statement.bindText(2, s3Key)
            statement.bindText(3, photoId)
            statement.step()
        } finally {
            statement.close()
        }
    }
}
