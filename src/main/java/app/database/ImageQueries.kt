package app.database

import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import app.capture.db.ImageDao
import app.model.ImageEntity

/** The stored image of one slot of a capture: capture, sub-form and image type. */
object ImageQueries {
    suspend fun find(dao: ImageDao, captureId: String, subFormId: Long, type: Int): ImageEntity? =
        dao.getImage(captureId, subFormId, type)

    /** Deletes the slot's image rows; returns how many were removed. */
    suspend fun delete(dao: ImageDao, captureId: String, subFormId: Long, type: Int): Int =
        performSuspending(dao.database, false, true) { connection ->
            connection.prepare("DELETE FROM Image WHERE captureId = ? AND subFormId = ? AND type = ?").use {
                it.bindText(1, captureId)
                it.bindLong(2, subFormId)
                it.bindLong(3, type.toLong())
                it.step()
            }
            getTotalChangedRows(connection)
        }
}
