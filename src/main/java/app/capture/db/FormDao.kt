/*
 * Runs one read or write keyed by a single id on a SQLiteConnection, picking the statement by kind
 * and returning it as Any? for the caller to cast. Lists are filled by stepping until no row
 * remains. Single-entity lookups use LIMIT 1 and return null on no match, and counts fall back to
 * 0. Each statement is closed in a finally block, so a failure during binding or reading still
 * releases it.
 */
package app.capture.db

import androidx.sqlite.SQLiteConnection
import app.activity.db.ActivityDao
import app.activity.entity.ActivityEntity
import app.activity.entity.ActivityFormRecord
import app.activity.entity.ActivityReferencesEntity
import app.forms3.FormEntity
import app.model.controls.BasicControlsEntity
import app.runtime.CursorUtil
import converters.DateTimeConverter

/**
 * Room statement bodies keyed by a single form, subform, activity or group id, selected by [kind].
 */
internal class FormDao(
    private val kind: Int,
    private val key: Long
) : (SQLiteConnection) -> Any? {

    // Preset to the pending activities of a group (kind 3).
    constructor(key: Long, activityDao: ActivityDao) : this(3, key)

    /**
     * Kinds 1 and 10 both read ActivityForm records, and any unlisted kind, such as 11 or -1,
     * counts the subforms of a form. Kinds 0, 2, 5 and else give Int, kinds 1, 3, 4, 7 and 10 give
     * a List, kinds 6 and 9 give a nullable entity, and kind 8 gives Unit.
     */
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        0 -> getRetakeCountForSubForm(connection)
        1 -> getActivityFormBrandRecords(connection)
        2 -> getActivityStatusById(connection)
        3 -> getActivitiesForBrand(connection)
        4 -> getReferencesForActivity(connection)
        5 -> countCapturedSecondaryCodeRecords(connection)
        6 -> getBasicControlForSubFormId(connection)
        7 -> getBasicControlsForSubForm(connection)
        8 -> markFormAsTransferred(connection)
        9 -> getFormById(connection)
        10 -> getActivityFormBrandRecords(connection)
        else -> countSubFormsOfForm(connection)
    }

    /**
     * Counts the non-COMPLETED images of the subform across all captures, whereas CaptureDao's
     * count also filters by capture id. Rows with NULL status are left out, because NULL !=
     * 'COMPLETED' is not true.
     */
    private fun getRetakeCountForSubForm(conn: SQLiteConnection): Int {
        val stmt = conn.prepare("SELECT COUNT(*) FROM Image WHERE subFormId = ? AND status != 'COMPLETED'")
        return try {
            stmt.bindLong(1, key)
            if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
            stmt.close()
        }
    }

    /**
     * Returns every ActivityForm link of the activity whose id is key; an activity with no forms
     * yields an empty list.
     */
    private fun getActivityFormBrandRecords(conn: SQLiteConnection): List<ActivityFormRecord> {
        val stmt = conn.prepare("SELECT * FROM ActivityForm WHERE activityId = ?")
        return try {
            stmt.bindLong(1, key)
            val idxFormId = CursorUtil.getColumnIndex(stmt, "formId")
            val idxActivityId = CursorUtil.getColumnIndex(stmt, "activityId")
            val idxProfileId = CursorUtil.getColumnIndex(stmt, "profileId")
            val result = mutableListOf<ActivityFormRecord>()
            while (stmt.step()) {
                result.add(
                    ActivityFormRecord(
                        formId = stmt.getLong(idxFormId),
                        activityId = stmt.getLong(idxActivityId),
                        profileId = stmt.getLong(idxProfileId)
                    )
                )
            }
            result
        } finally {
            stmt.close()
        }
    }

    /**
     * Reads the activityStatus of one activity. A missing activity gives 0, which cannot be told
     * apart from a stored status of 0.
     */
    private fun getActivityStatusById(conn: SQLiteConnection): Int {
        val stmt = conn.prepare("SELECT activityStatus FROM Activity WHERE id = ?")
        return try {
            stmt.bindLong(1, key)
            if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
            stmt.close()
        }
    }

    /**
     * Lists the activities whose `group` equals key and whose activityStatus is -1; group is
     * backquoted because it is an SQL keyword. The two date columns are stored as text and
     * converted per row by DateTimeConverter.parseDateTime.
     */
    private fun getActivitiesForBrand(conn: SQLiteConnection): List<ActivityEntity> {
        val stmt = conn.prepare("SELECT * FROM Activity WHERE `group` = ? AND activityStatus = -1")
        return try {
            stmt.bindLong(1, key)
            val idxId = CursorUtil.getColumnIndex(stmt, "id")
            val idxAssignedDate = CursorUtil.getColumnIndex(stmt, "assignedDate")
            val idxGroup = CursorUtil.getColumnIndex(stmt, "group")
            val idxLongitude = CursorUtil.getColumnIndex(stmt, "longitude")
            val idxLatitude = CursorUtil.getColumnIndex(stmt, "latitude")
            val idxCreationDate = CursorUtil.getColumnIndex(stmt, "creationDate")
            val idxOrder = CursorUtil.getColumnIndex(stmt, "order")
            val idxActivityStatus = CursorUtil.getColumnIndex(stmt, "activityStatus")
            val idxPlatformActivityStatus = CursorUtil.getColumnIndex(stmt, "platformActivityStatus")
            val idxAddress = CursorUtil.getColumnIndex(stmt, "address")
            val idxInternalId = CursorUtil.getColumnIndex(stmt, "internalId")
            val idxDescription = CursorUtil.getColumnIndex(stmt, "description")
            val idxName = CursorUtil.getColumnIndex(stmt, "name")
            val result = mutableListOf<ActivityEntity>()
            // order is kept as Long here, while activityStatus and platformActivityStatus are
            // narrowed to Int with toInt().
            while (stmt.step()) {
                result.add(
                    ActivityEntity(
                        id = stmt.getLong(idxId),
                        assignedDate = DateTimeConverter.parseDateTime(stmt.getText(idxAssignedDate)),
                        group = stmt.getLong(idxGroup),
                        longitude = stmt.getDouble(idxLongitude),
                        latitude = stmt.getDouble(idxLatitude),
                        creationDate = DateTimeConverter.parseDateTime(stmt.getText(idxCreationDate)),
                        order = stmt.getLong(idxOrder),
                        activityStatus = stmt.getLong(idxActivityStatus).toInt(),
                        platformActivityStatus = stmt.getLong(idxPlatformActivityStatus).toInt(),
                        address = stmt.getText(idxAddress),
                        internalId = stmt.getText(idxInternalId),
                        description = stmt.getText(idxDescription),
                        name = stmt.getText(idxName)
                    )
                )
            }
            result
        } finally {
            stmt.close()
        }
    }

    /**
     * Returns every reference row of the activity, with its key and value read as text; no match
     * gives an empty list.
     */
    private fun getReferencesForActivity(conn: SQLiteConnection): List<ActivityReferencesEntity> {
        val stmt = conn.prepare("SELECT * FROM ActivityReferences WHERE activityId = ?")
        return try {
            stmt.bindLong(1, key)
            val idxId = CursorUtil.getColumnIndex(stmt, "id")
            val idxActivityId = CursorUtil.getColumnIndex(stmt, "activityId")
            val idxValue = CursorUtil.getColumnIndex(stmt, "value")
            val idxKey = CursorUtil.getColumnIndex(stmt, "key")
            val result = mutableListOf<ActivityReferencesEntity>()
            while (stmt.step()) {
                result.add(
                    ActivityReferencesEntity(
                        id = stmt.getLong(idxId),
                        activityId = stmt.getLong(idxActivityId),
                        value = stmt.getText(idxValue),
                        key = stmt.getText(idxKey)
                    )
                )
            }
            result
        } finally {
            stmt.close()
        }
    }

    /**
     * Returns the first BasicControls row of the subform or null. When several rows exist, which
     * one comes first is not fixed, since the query has no ORDER BY.
     */
    private fun getBasicControlForSubFormId(conn: SQLiteConnection): BasicControlsEntity? {
        val stmt = conn.prepare("SELECT * FROM BasicControls WHERE subFormId= ? LIMIT 1")
        return try {
            stmt.bindLong(1, key)
            val idxId = CursorUtil.getColumnIndex(stmt, "id")
            val idxOrder = CursorUtil.getColumnIndex(stmt, "order")
            val idxIsMandatory = CursorUtil.getColumnIndex(stmt, "isMandatory")
            val idxArguments = CursorUtil.getColumnIndex(stmt, "arguments")
            val idxSubFormId = CursorUtil.getColumnIndex(stmt, "subFormId")
            val idxType = CursorUtil.getColumnIndex(stmt, "type")
            if (stmt.step()) {
                BasicControlsEntity(
                    id = stmt.getLong(idxId),
                    order = stmt.getLong(idxOrder).toInt(),
                    isMandatory = stmt.getLong(idxIsMandatory).toInt() != 0,
                    arguments = stmt.getText(idxArguments),
                    subFormId = stmt.getLong(idxSubFormId),
                    type = stmt.getLong(idxType).toInt()
                )
            } else null
        } finally {
            stmt.close()
        }
    }

    /**
     * Uses the same mapping as kind 6 but over all rows, so kind 6's result is one element of this
     * list when the list is not empty. isMandatory is true for any non-zero stored value.
     */
    private fun getBasicControlsForSubForm(conn: SQLiteConnection): List<BasicControlsEntity> {
        val stmt = conn.prepare("SELECT * FROM BasicControls WHERE subFormId= ?")
        return try {
            stmt.bindLong(1, key)
            val idxId = CursorUtil.getColumnIndex(stmt, "id")
            val idxOrder = CursorUtil.getColumnIndex(stmt, "order")
            val idxIsMandatory = CursorUtil.getColumnIndex(stmt, "isMandatory")
            val idxArguments = CursorUtil.getColumnIndex(stmt, "arguments")
            val idxSubFormId = CursorUtil.getColumnIndex(stmt, "subFormId")
            val idxType = CursorUtil.getColumnIndex(stmt, "type")
            val result = mutableListOf<BasicControlsEntity>()
            while (stmt.step()) {
                result.add(
                    BasicControlsEntity(
                        id = stmt.getLong(idxId),
                        order = stmt.getLong(idxOrder).toInt(),
                        isMandatory = stmt.getLong(idxIsMandatory).toInt() != 0,
                        arguments = stmt.getText(idxArguments),
                        subFormId = stmt.getLong(idxSubFormId),
                        type = stmt.getLong(idxType).toInt()
                    )
                )
            }
            result
        } finally {
            stmt.close()
        }
    }

    /**
     * Sets status to 11 on the Form with id key. It returns Unit, so an id that matches no row
     * goes unnoticed.
     */
    private fun markFormAsTransferred(conn: SQLiteConnection) {
        val stmt = conn.prepare("UPDATE Form SET status = 11 WHERE id = ?")
        try {
            stmt.bindLong(1, key)
            stmt.step()
        } finally {
            stmt.close()
        }
    }

    /**
     * Loads one Form by id, or null if none matches; sendOverWifi is read from an integer column,
     * and any non-zero value becomes true.
     */
    private fun getFormById(conn: SQLiteConnection): FormEntity? {
        val stmt = conn.prepare("SELECT * FROM Form WHERE id = ? LIMIT 1")
        return try {
            stmt.bindLong(1, key)
            val idxId = CursorUtil.getColumnIndex(stmt, "id")
            val idxName = CursorUtil.getColumnIndex(stmt, "name")
            val idxDescription = CursorUtil.getColumnIndex(stmt, "description")
            val idxSendOverWifi = CursorUtil.getColumnIndex(stmt, "sendOverWifi")
            val idxNumSubForms = CursorUtil.getColumnIndex(stmt, "numSubForms")
            val idxStatus = CursorUtil.getColumnIndex(stmt, "status")
            val idxType = CursorUtil.getColumnIndex(stmt, "type")
            if (stmt.step()) {
                FormEntity(
                    id = stmt.getLong(idxId),
                    name = stmt.getText(idxName),
                    description = stmt.getText(idxDescription),
                    sendOverWifi = stmt.getLong(idxSendOverWifi).toInt() != 0,
                    numSubForms = stmt.getLong(idxNumSubForms).toInt(),
                    status = stmt.getLong(idxStatus).toInt(),
                    type = stmt.getLong(idxType).toInt()
                )
            } else null
        } finally {
            stmt.close()
        }
    }

    /**
     * Counts Activity rows of group key with activityStatus -1, the same filter as kind 3, so on
     * the same data it equals the size of that list. COUNT(id) skips rows whose id is NULL.
     */
    private fun countCapturedSecondaryCodeRecords(conn: SQLiteConnection): Int {
        val stmt = conn.prepare("SELECT COUNT(id) FROM Activity WHERE `group` = ? AND activityStatus = -1")
        return try {
            stmt.bindLong(1, key)
            if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
            stmt.close()
        }
    }

    /**
     * Counts the SubForm rows whose formId is key, straight from the table; the numSubForms value
     * stored on Form is a separate number.
     */
    private fun countSubFormsOfForm(conn: SQLiteConnection): Int {
        val stmt = conn.prepare("SELECT COUNT(id) FROM SubForm WHERE formId = ?")
        return try {
            stmt.bindLong(1, key)
            if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
            stmt.close()
        }
    }
}
