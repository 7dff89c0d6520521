/*
 * Runs one SQL statement on an androidx SQLiteConnection and returns its result as Any?, so the
 * caller must cast it to the type the chosen branch produces. The kind number given at
 * construction picks the statement. The two other constructor values change meaning by branch: key
 * is bound as a subform id, a Basic row id, a form id or a dependentId, and captureId as a capture
 * id, a name fragment or a watermark value. Every branch prepares its statement, binds, steps and
 * closes the statement in a finally block, so it is released even when binding or reading throws.
 */
package app.capture.db

import androidx.sqlite.SQLiteConnection
import app.api.WatermarkType
import app.data.entity.SubFormEntity
import app.runtime.CursorUtil
import app.solbeno.util.ConfigUtils
import entities2.BasicEntity
import entities2.CodesEntity
import tellatra.SubFormRepository

/**
 * Room statement bodies keyed by a subform or form id ([key]) and a capture id or text value,
 * selected by [kind].
 */
internal class CaptureDao(
    private val key: Long,
    private val captureId: String,
    private val kind: Int
) : (SQLiteConnection) -> Any? {

    // Preset to the subform name search (kind 7).
    constructor(key: Long, captureId: String, repository: SubFormRepository) : this(key, captureId, 7)

    /**
     * Holds the same three fields as the primary constructor with the String first; Kotlin tells
     * the overloads apart only by parameter order, (Long, String, Int) versus (String, Long, Int),
     * and both build the same object.
     */
    constructor(captureId: String, key: Long, kind: Int) : this(key, captureId, kind)

    /**
     * Each listed kind maps to one private method; any other value, such as 8 or -1, falls through
     * to the watermark update, so an unlisted kind runs an UPDATE rather than failing. Kinds 0, 2,
     * 3, 5, 6 and the else branch give Int, 1 and 4 give a nullable entity, and 7 gives a List.
     */
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> getRetakeCountForSubForm(connection)
        1 -> getBasicByCaptureAndSubform(connection)
        2 -> deleteBasicByCaptureAndSubform(connection)
        3 -> deleteCapturedSubFormByCaptureAndSubForm(connection)
        4 -> getMultipleByCaptureAndSubform(connection)
        5 -> deleteMultiByCaptureAndSubform(connection)
        6 -> deleteMetadataByCaptureAndSubform(connection)
        7 -> findSubFormsForFormWithSubformName(connection)
        else -> updateBasicWatermarkById(connection)
    }

    /**
     * Counts Image rows of this capture and subform whose status is anything but COMPLETED;
     * statuses COMPLETED, PENDING and FAILED give 2. Rows with NULL status are not counted,
     * because NULL != 'COMPLETED' is not true in SQL. COUNT(*) always yields one row, so the 0
     * fallback only covers step() returning false.
     */
    private fun getRetakeCountForSubForm(conn: SQLiteConnection): Int {
        val sql = "SELECT COUNT(*) FROM Image WHERE captureId = ? AND subFormId =? " +
                "AND status != ?"
        val statement = conn.prepare(sql)
        return try {
            statement.bindText(1, captureId)
            statement.bindLong(2, key)
            statement.bindText(3, "COMPLETED")
            if (statement.step()) statement.getLong(0).toInt() else 0
        } finally {
            statement.close()
        }
    }

    /**
     * Looks up one Basic row whose id column equals key and whose captureId matches, returning
     * null when no row matches.
     */
    private fun getBasicByCaptureAndSubform(conn: SQLiteConnection): BasicEntity? {
        val sql = "SELECT * FROM Basic WHERE id = ? AND captureId = ? LIMIT 1"
        val statement = conn.prepare(sql)
        return try {
            statement.bindLong(1, key)
            statement.bindText(2, captureId)
            // Column indices are resolved by name once, before stepping, so the mapping below does
            // not depend on the column order that SELECT * returns.
            val idIdx = CursorUtil.getColumnIndex(statement, "id")
            val responseIdx = CursorUtil.getColumnIndex(statement, "response")
            val subFormIdIdx = CursorUtil.getColumnIndex(statement, "subFormId")
            val captureIdIdx = CursorUtil.getColumnIndex(statement, "captureId")
            val repeaterSubGroupIdIdx = CursorUtil.getColumnIndex(statement, "repeaterSubGroupId")
            val latitudeIdx = CursorUtil.getColumnIndex(statement, "latitude")
            val longitudeIdx = CursorUtil.getColumnIndex(statement, "longitude")
            val orderIdx = CursorUtil.getColumnIndex(statement, "order")
            val typeIdx = CursorUtil.getColumnIndex(statement, "type")
            // Only the first row is read, and LIMIT 1 allows no more. order and type are narrowed
            // from Long with toInt(), so values outside the Int range would wrap.
            if (statement.step()) {
                BasicEntity(
                    id = statement.getLong(idIdx),
                    response = statement.getText(responseIdx),
                    subFormId = statement.getLong(subFormIdIdx),
                    captureId = statement.getText(captureIdIdx),
                    repeaterSubGroupId = statement.getText(repeaterSubGroupIdIdx),
                    latitude = statement.getDouble(latitudeIdx),
                    longitude = statement.getDouble(longitudeIdx),
                    order = statement.getLong(orderIdx).toInt(),
                    type = statement.getLong(typeIdx).toInt()
                )
            } else null
        } finally {
            statement.close()
        }
    }

    /**
     * Deletes every Basic row for the capture and subform pair and returns what
     * ConfigUtils.getChangeCount reports for this connection. That call comes after step(), so it
     * runs once the DELETE has finished.
     */
    private fun deleteBasicByCaptureAndSubform(conn: SQLiteConnection): Int {
        val sql = "DELETE FROM Basic WHERE captureId = ? AND subFormId =?"
        val statement = conn.prepare(sql)
        return try {
            statement.bindText(1, captureId)
            statement.bindLong(2, key)
            // A DELETE yields no row, so the boolean from step() is ignored; this single call runs
            // the statement to completion.
            statement.step()
            ConfigUtils.getChangeCount(conn)
        } finally {
            statement.close()
        }
    }

    /**
     * Follows the same pattern as the Basic delete but on CapturedSubForm, with captureId bound
     * first and key as subFormId.
     */
    private fun deleteCapturedSubFormByCaptureAndSubForm(conn: SQLiteConnection): Int {
        val sql = "DELETE FROM CapturedSubForm WHERE captureId = ? AND subFormId =?"
        val statement = conn.prepare(sql)
        return try {
            statement.bindText(1, captureId)
            statement.bindLong(2, key)
            statement.step()
            ConfigUtils.getChangeCount(conn)
        } finally {
            statement.close()
        }
    }

    /**
     * Reads one Codes row for the subform and capture, or null if none matches. key is bound first
     * here because subFormId comes first in the WHERE clause. Only five columns are mapped into
     * CodesEntity.
     */
    private fun getMultipleByCaptureAndSubform(conn: SQLiteConnection): CodesEntity? {
        val sql = "SELECT * FROM Codes WHERE subFormId = ? AND captureId = ? LIMIT 1"
        val statement = conn.prepare(sql)
        return try {
            statement.bindLong(1, key)
            statement.bindText(2, captureId)
            val codeIdx = CursorUtil.getColumnIndex(statement, "code")
            val formatIdx = CursorUtil.getColumnIndex(statement, "format")
            val subFormIdIdx = CursorUtil.getColumnIndex(statement, "subFormId")
            val captureIdIdx = CursorUtil.getColumnIndex(statement, "captureId")
            val repeaterSubGroupIdIdx = CursorUtil.getColumnIndex(statement, "repeaterSubGroupId")
            if (statement.step()) {
                CodesEntity(
                    code = statement.getText(codeIdx),
                    format = statement.getText(formatIdx),
                    subFormId = statement.getLong(subFormIdIdx),
                    captureId = statement.getText(captureIdIdx),
                    repeaterSubGroupId = statement.getText(repeaterSubGroupIdIdx)
                )
            } else null
        } finally {
            statement.close()
        }
    }

    /**
     * Deletes from MultiCodes, a different table from the Codes table read by kind 4, and returns
     * the change count read after step().
     */
    private fun deleteMultiByCaptureAndSubform(conn: SQLiteConnection): Int {
        val sql = "DELETE FROM MultiCodes WHERE captureId = ? AND subFormId =?"
        val statement = conn.prepare(sql)
        return try {
            statement.bindText(1, captureId)
            statement.bindLong(2, key)
            statement.step()
            ConfigUtils.getChangeCount(conn)
        } finally {
            statement.close()
        }
    }

    /**
     * Removes the METADATA rows of the capture and subform, returning the change count read after
     * the delete has run.
     */
    private fun deleteMetadataByCaptureAndSubform(conn: SQLiteConnection): Int {
        val sql = "DELETE FROM METADATA WHERE captureId = ? AND subFormId =?"
        val statement = conn.prepare(sql)
        return try {
            statement.bindText(1, captureId)
            statement.bindLong(2, key)
            statement.step()
            ConfigUtils.getChangeCount(conn)
        } finally {
            statement.close()
        }
    }

    /**
     * Collects every SubForm row of form key whose name contains captureId as a substring; '%' ||
     * ? || '%' wraps the bound text in wildcards inside SQL. The text "door" matches "Front Door"
     * and "doorway", since SQLite LIKE ignores ASCII case by default. A % or _ inside the text
     * also acts as a wildcard, because it is not escaped.
     */
    private fun findSubFormsForFormWithSubformName(conn: SQLiteConnection): List<SubFormEntity> {
        val sql = "SELECT * FROM SubForm WHERE formId = ? AND name LIKE '%' || ? || '%'"
        val statement = conn.prepare(sql)
        return try {
            statement.bindLong(1, key)
            statement.bindText(2, captureId)
            val idIdx = CursorUtil.getColumnIndex(statement, "id")
            val formIdIdx = CursorUtil.getColumnIndex(statement, "formId")
            val nameIdx = CursorUtil.getColumnIndex(statement, "name")
            val orderIdx = CursorUtil.getColumnIndex(statement, "order")
            val typeIdx = CursorUtil.getColumnIndex(statement, "type")
            val numberOfPhotosIdx = CursorUtil.getColumnIndex(statement, "numberOfPhotos")
            // The isMandatory, requireAllPhotos and containsWatermarkData flags are read as
            // integers and turned into Boolean with != 0, so a stored 2 reads as true just as 1
            // does.
            val isMandatoryIdx = CursorUtil.getColumnIndex(statement, "isMandatory")
            val aspectRatioIdx = CursorUtil.getColumnIndex(statement, "aspectRatio")
            val qualityIdx = CursorUtil.getColumnIndex(statement, "quality")
            val requireAllPhotosIdx = CursorUtil.getColumnIndex(statement, "requireAllPhotos")
            // The stored text is passed unchanged to WatermarkType.valueOf, so it must be a name
            // that function accepts.
            val watermarkTypeIdx = CursorUtil.getColumnIndex(statement, "watermarkType")
            val containsWatermarkDataIdx = CursorUtil.getColumnIndex(statement, "containsWatermarkData")
            val result = mutableListOf<SubFormEntity>()
            // Steps until no row remains, adding one entity per row; no match gives an empty list,
            // never null.
            while (statement.step()) {
                result.add(
                    SubFormEntity(
                        id = statement.getLong(idIdx),
                        formId = statement.getLong(formIdIdx),
                        name = statement.getText(nameIdx),
                        order = statement.getLong(orderIdx).toInt(),
                        type = statement.getLong(typeIdx).toInt(),
                        numberOfPhotos = statement.getLong(numberOfPhotosIdx).toInt(),
                        isMandatory = statement.getLong(isMandatoryIdx).toInt() != 0,
                        aspectRatio = statement.getText(aspectRatioIdx),
                        quality = statement.getLong(qualityIdx).toInt(),
                        requireAllPhotos = statement.getLong(requireAllPhotosIdx).toInt() != 0,
                        watermarkType = WatermarkType.valueOf(
                            statement.getText(watermarkTypeIdx)
                        ),
                        containsWatermarkData = statement.getLong(containsWatermarkDataIdx).toInt() != 0
                    )
                )
            }
            result
        } finally {
            statement.close()
        }
    }

    /**
     * Writes captureId into the value column of every WatermarkFields row whose dependentId equals
     * key and returns the change count. When no row matches, nothing changes.
     */
    private fun updateBasicWatermarkById(conn: SQLiteConnection): Int {
        val sql = "UPDATE WatermarkFields SET value =? WHERE dependentId =?"
        val statement = conn.prepare(sql)
        return try {
            statement.bindText(1, captureId)
            statement.bindLong(2, key)
            statement.step()
            ConfigUtils.getChangeCount(conn)
        } finally {
            statement.close()
        }
    }
}
