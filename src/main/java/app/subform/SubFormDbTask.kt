/*
 * Holds the catalog item click handler used by SearchFragment and two blocks run against an SQLite
 * connection. One block reads the first captured sub-form for a capture and sub-form whose status
 * differs from a given one. The other sets a sub-form's watermark type and returns the number of
 * rows changed. Both prepare one statement, bind parameters by 1-based position, step it and close
 * it in finally, even when binding or reading throws.
 */
package app.subform

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import app.api.WatermarkType
import app.forms3.CapturedSubFormEntity
import app.database.converters.DateTimeConverter
import app.database.converters.SubFormStatusConverter
import app.database.dao.CapturedSubFormDao
import app.model3.CatalogDataSource
import app.ui.util.setViewEnabledAlpha
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import tellatra.SubFormRepository
import java.time.LocalDateTime
import kotlin.jvm.internal.Ref

class OnSubFormClickListener(
    private val fragment: SearchFragment,
    private val counter: Ref.IntRef,
    private val id: Long
) : (CatalogDataSource) -> Unit {
    /**
     * A pick empties the list, raises the shared level counter and queues ProgressUpdater on the
     * list view.
     */
    override fun invoke(item: CatalogDataSource) {
        fragment.adapter?.submitList(null)
        counter.element++
        (fragment.binding?.thirdView as RecyclerView?)?.post(ProgressUpdater(fragment, counter, item, id))
        (fragment.binding?.first as AppCompatImageView?).setViewEnabledAlpha(counter.element >= 0)
    }
}

class CapturedSubFormQuery(
    private val captureId: String,
    private val subFormId: Long,
    dao: CapturedSubFormDao,
    private val status: SubFormStatus
) : (SQLiteConnection) -> CapturedSubFormEntity? {
    /**
     * Returns null when no row matches.
     */
    override fun invoke(connection: SQLiteConnection): CapturedSubFormEntity? {
        val statement =
            connection.prepare("SELECT * FROM CapturedSubForm WHERE captureId = ? AND subFormId = ? AND status != ? ORDER BY `order`")
        val result: CapturedSubFormEntity?
        try {
            statement.bindText(1, captureId)
            statement.bindLong(2, subFormId)
            // Status is compared as stored text, the same form that valueOf reads back below.
            statement.bindText(3, SubFormStatusConverter.toText(status))
            // Columns are resolved by name, so their order in the table does not matter, but a
            // missing column throws.
            val subFormIdIndex = getColumnIndexOrThrow(statement, "subFormId")
            val nameIndex = getColumnIndexOrThrow(statement, "name")
            val formIdIndex = getColumnIndexOrThrow(statement, "formId")
            val captureIdIndex = getColumnIndexOrThrow(statement, "captureId")
            val repeaterGroupIdIndex = getColumnIndexOrThrow(statement, "repeaterGroupId")
            val repeaterSubGroupIdIndex = getColumnIndexOrThrow(statement, "repeaterSubGroupId")
            val latitudeIndex = getColumnIndexOrThrow(statement, "latitude")
            val longitudeIndex = getColumnIndexOrThrow(statement, "longitude")
            val dateOfCaptureIndex = getColumnIndexOrThrow(statement, "dateOfCapture")
            val updateDatedIndex = getColumnIndexOrThrow(statement, "updateDated")
            val statusIndex = getColumnIndexOrThrow(statement, "status")
            val orderIndex = getColumnIndexOrThrow(statement, "order")
            val typeIndex = getColumnIndexOrThrow(statement, "type")
            // step() is called once, so later matching rows are ignored.
            if (statement.step()) {
                val subFormIdValue = statement.getLong(subFormIdIndex)
                val name = statement.getText(nameIndex)
                val formId = statement.getLong(formIdIndex)
                val captureIdValue = statement.getText(captureIdIndex)
                val repeaterGroupId = statement.getText(repeaterGroupIdIndex)
                val repeaterSubGroupId = statement.getText(repeaterSubGroupIdIndex)
                val latitude = statement.getDouble(latitudeIndex)
                val longitude = statement.getDouble(longitudeIndex)
                val dateOfCapture: LocalDateTime =
                    DateTimeConverter.toLocalDateTime(statement.getText(dateOfCaptureIndex))
                val updateDated: LocalDateTime =
                    DateTimeConverter.toLocalDateTime(statement.getText(updateDatedIndex))
                val statusText = statement.getText(statusIndex)
                // valueOf throws IllegalArgumentException if the stored text names no
                // SubFormStatus constant.
                val statusValue = SubFormStatus.valueOf(statusText)
                // order and type are read as Long and narrowed to Int.
                val order = statement.getLong(orderIndex).toInt()
                val type = statement.getLong(typeIndex).toInt()
                result = CapturedSubFormEntity(
                    subFormIdValue, name, formId, captureIdValue, repeaterGroupId, repeaterSubGroupId,
                    latitude, longitude, dateOfCapture, updateDated, statusValue, order, type
                )
            } else {
                result = null
            }
        } finally {
            // The statement is released even when a read or conversion throws.
            statement.close()
        }
        return result
    }
}

class SubFormDbTask(
    private val owner: SubFormRepository,
    private val wt: WatermarkType,
    private val id: Long
) : (SQLiteConnection) -> Int {
    /**
     * Returns the rows changed by this update, which is 0 when no SubForm row has this id.
     */
    override fun invoke(connection: SQLiteConnection): Int {
        val statement = connection.prepare("UPDATE SubForm SET watermarkType =? WHERE id = ?")
        val changed: Int
        try {
            // The owner converts the type to its stored text.
            statement.bindText(1, owner.watermarkTypeToString(wt))
            statement.bindLong(2, id)
            statement.step()
            // Read right after step(), so the count belongs to this update and not to a later
            // statement.
            changed = getTotalChangedRows(connection)
        } finally {
            statement.close()
        }
        return changed
    }
}
