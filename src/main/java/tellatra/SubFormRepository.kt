/*
 * Works against a Room database for SubForm data and converts WatermarkType to and from its text
 * form. SubFormQuery depends on watermarkTypeFromString when it maps rows. The update method
 * builds an IN-list statement sized to the given ids and passes it to IdsQuery, whose kind-1
 * branch binds the flag value first and the ids after it.
 */
package tellatra

import androidx.room.RoomDatabase
import app.api.WatermarkType
import app.capture.db.ImageInsertAdapter
import common.CoroutineUtils
import util.PlaceholderUtil

class SubFormRepository(val database: RoomDatabase) : SubFormDao {
    public fun watermarkTypeToString(type: WatermarkType): String {
        return when (type) {
            WatermarkType.Normal -> "Normal"
            WatermarkType.Metadata -> "Metadata"
            WatermarkType.None -> "None"
        }
    }

    /**
     * Matching is exact and case-sensitive, and an unknown string throws. The accepted inputs are
     * exactly the three strings that watermarkTypeToString produces.
     */
    public fun watermarkTypeFromString(type: String): WatermarkType {
        return when (type) {
            "Normal" -> WatermarkType.Normal
            "Metadata" -> WatermarkType.Metadata
            "None" -> WatermarkType.None
            else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $type")
        }
    }

    internal val rowHandler: ImageInsertAdapter = ImageInsertAdapter(this, 7)

    /**
     * With kind 1, IdsQuery takes its write branch and yields the changed-row count rather than
     * entities.
     */
    public suspend fun updateContainsWatermarkData(selectedIds: ArrayList<Number>): Any? {
        val builder = StringBuilder("UPDATE SubForm SET containsWatermarkData =? WHERE id IN(")
        // appendPlaceholders is given selectedIds.size, so the IN list should hold one placeholder
        // per id, which IdsQuery then binds starting at index 2.
        PlaceholderUtil.appendPlaceholders(selectedIds.size, builder)
        val sql = builder.append(")").toString()
        // The query binds 1 to containsWatermarkData, then the ids
        return CoroutineUtils.execute(IdsQuery(1, sql, selectedIds), database, false, true)
    }
}
