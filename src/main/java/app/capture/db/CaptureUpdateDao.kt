/*
 * Runs one write on a SQLiteConnection chosen by kind. order is reused as an Image type filter, a
 * captured quantity or a control order, depending on the branch. text is used as a capture id or
 * as an arguments string. Only the image delete returns a value, the change count; the two updates
 * return Unit, so invoke yields Unit for them.
 */
package app.capture.db

import androidx.sqlite.SQLiteConnection
import app.solbeno.util.ConfigUtils

/**
 * Capture statements keyed by a subform or form id and a text value, selected by [kind].
 */
internal class CaptureUpdateDao(
    private val order: Int,
    private val kind: Int,
    private val subFormId: Long,
    private val text: String
) : (SQLiteConnection) -> Any? {

    // Preset to the captured quantity update (kind 1).
    constructor(subFormId: Long, text: String, order: Int) : this(order, 1, subFormId, text)

    /**
     * Kind 0 deletes images, kind 1 updates the quantity, and any other value, such as 2 or -1,
     * updates BasicControls arguments.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        return when (kind) {
            0 -> deleteImagesByCaptureIdAndSubForm(connection)
            1 -> updateNumberOfPhotos(connection)
            else -> updateBasicControlArguments(connection)
        }
    }

    /**
     * Deletes Image rows for capture text and subFormId whose type equals order. The
     * repeaterSubGroupId parameter is fixed in code, so callers cannot aim at another repeater
     * subgroup.
     */
    private fun deleteImagesByCaptureIdAndSubForm(conn: SQLiteConnection): Int {
        val sql = "DELETE FROM Image WHERE captureId =? AND subFormId =? AND repeaterSubGroupId =? " +
                "AND type =? "
        val statement = conn.prepare(sql)
        return try {
            statement.bindText(1, text)
            statement.bindLong(2, subFormId)
            statement.bindText(3, "")
            statement.bindLong(4, order.toLong())
            statement.step()
            ConfigUtils.getChangeCount(conn)
        } finally {
            statement.close()
        }
    }

    /**
     * Stores order as quantityCaptured on CapturedForm, matching subFormId against the formId
     * column.
     */
    private fun updateNumberOfPhotos(conn: SQLiteConnection) {
        val sql = "UPDATE CapturedForm SET quantityCaptured = ? WHERE formId = ? AND captureId= ?"
        val statement = conn.prepare(sql)
        try {
            statement.bindLong(1, order.toLong())
            statement.bindLong(2, subFormId)
            statement.bindText(3, text)
            statement.step()
        } finally {
            statement.close()
        }
    }

    private fun updateBasicControlArguments(conn: SQLiteConnection) {
        // order is backquoted because it is an SQL keyword; without the quotes the statement fails
        // to prepare.
        val sql = "UPDATE BasicControls SET arguments =? WHERE subFormId =? " +
                "AND `order` =?"
        val statement = conn.prepare(sql)
        try {
            statement.bindText(1, text)
            statement.bindLong(2, subFormId)
            statement.bindLong(3, order.toLong())
            statement.step()
        } finally {
            statement.close()
        }
    }
}
