/*
 * Sets quantityCaptured and lastUpdateDate on the CapturedForm rows that match both formId and
 * captureId. invoke binds the four values in placeholder order, executes the update with a single
 * step and closes the statement in finally.
 */
package app.crashreport

import app.database.CaptureDao
import converters.DateTimeConverter
import v1.a_2
import java.time.LocalDateTime

class CapturedFormUpdate(
    @JvmField val quantity: Int,
    owner: CaptureDao,
    @JvmField val lastUpdateDate: LocalDateTime,
    @JvmField val formId: Long,
    @JvmField val captureId: String,
) : Function1<a_2, Unit> {

    override operator fun invoke(connection: a_2) {
        val statement = connection.prepare(
            "UPDATE CapturedForm SET quantityCaptured = ?, lastUpdateDate =? WHERE formId = ? AND captureId= ?",
        )
        try {
            statement.bindLong(1, quantity.toLong())
            // The date is stored as the text that DateTimeConverter produces, matching how the
            // query side reads it back.
            val converted = DateTimeConverter.toDbValue(lastUpdateDate)
            statement.bindText(2, converted)
            statement.bindLong(3, formId)
            statement.bindText(4, captureId)
            // A single step runs the update, and no changed-row count is read, so a missing
            // formId/captureId pair passes without any signal.
            statement.step()
        } finally {
            statement.close()
        }
    }
}
