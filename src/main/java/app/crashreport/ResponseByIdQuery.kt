/*
 * Fetches at most one Basic row matched by id together with subFormId, captureId and
 * repeaterSubGroupId. The row is returned as a BasicEntity, or null when none exists. invoke binds
 * the four keys in placeholder order and resolves the column indexes by name. It steps once and
 * closes the statement in finally.
 */
package app.crashreport

import androidx.room.util.getColumnIndexOrThrow
import entities2.BasicEntity
import v1.a_2

class ResponseByIdQuery(
    @JvmField val id: Long,
    @JvmField val subFormId: Long,
    @JvmField val captureId: String,
    @JvmField val repeaterSubGroupId: String,
) : Function1<a_2, BasicEntity?> {
    override operator fun invoke(connection: a_2): BasicEntity? {
        // order is a SQL keyword, so the ORDER BY clause quotes it in backticks. If more than one
        // row matched all four keys, this ordering would decide which row is returned.
        val statement = connection.prepare(
            "SELECT * FROM Basic WHERE id = ? AND subFormId = ? AND captureId = ? AND repeaterSubGroupId = ? ORDER BY `order`",
        )
        try {
            statement.bindLong(1, id)
            statement.bindLong(2, subFormId)
            statement.bindText(3, captureId)
            statement.bindText(4, repeaterSubGroupId)
            val columnIndexOrThrow = getColumnIndexOrThrow(statement, "id")
            val columnIndexOrThrow2 = getColumnIndexOrThrow(statement, "response")
            val columnIndexOrThrow3 = getColumnIndexOrThrow(statement, "subFormId")
            val columnIndexOrThrow4 = getColumnIndexOrThrow(statement, "captureId")
            val columnIndexOrThrow5 = getColumnIndexOrThrow(statement, "repeaterSubGroupId")
            val columnIndexOrThrow6 = getColumnIndexOrThrow(statement, "latitude")
            val columnIndexOrThrow7 = getColumnIndexOrThrow(statement, "longitude")
            // The lookup uses the bare name order, because the result column is named without the
            // quoting.
            val columnIndexOrThrow8 = getColumnIndexOrThrow(statement, "order")
            val columnIndexOrThrow9 = getColumnIndexOrThrow(statement, "type")
            // A single step reads only the first row, which has the lowest order value.
            if (statement.step()) {
                return BasicEntity(
                    id = statement.getLong(columnIndexOrThrow),
                    response = statement.getText(columnIndexOrThrow2),
                    subFormId = statement.getLong(columnIndexOrThrow3),
                    captureId = statement.getText(columnIndexOrThrow4),
                    repeaterSubGroupId = statement.getText(columnIndexOrThrow5),
                    latitude = statement.getDouble(columnIndexOrThrow6),
                    longitude = statement.getDouble(columnIndexOrThrow7),
                    order = statement.getLong(columnIndexOrThrow8).toInt(),
                    type = statement.getLong(columnIndexOrThrow9).toInt(),
                )
            }
            // No match gives null, and the statement is still closed by finally.
            return null
        } finally {
            statement.close()
        }
    }
}
