/*
 * Writes rows into six tables through one Room insert adapter. The kind is fixed at construction
 * and selects both the SQL text and the binding branch, so the two always agree for an instance.
 * Callers pass a connection and items to write, which hands them to the adapter's insert. Every
 * statement is INSERT OR REPLACE, so a row whose key clashes with a stored one is deleted and
 * replaced instead of failing.
 */
package app.activity.cache

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.activity.entity.ActivityFormRecord
import app.activity.entity.ActivityReferencesEntity
import app.data.entity.ConditionalsEntity
import entities2.BasicEntity
import entities2.CodesEntity
import entities2.MultiCodesEntity

/**
 * Insert-or-replace adapter of the DAOs: kind 1 writes ActivityForm rows, 2 ActivityReferences, 3 Basic, 4 Codes,
 * 5 MultiCodes and any other kind Conditionals. The row must be of the kind's entity type.
 */
class ActivityCache(val kind: Int) : EntityInsertAdapter<Any>() {

    /** Inserts every item on [connection], each replacing a row with the same key. */
    fun write(connection: SQLiteConnection, items: Iterable<Any>) = insert(connection, items)

    /**
     * The placeholder count in each statement matches the indices bind fills: 3 for kind 1, 4 for
     * 2, 9 for 3, 5 for 4, 17 for 5 and 5 otherwise.
     */
    override fun createQuery(): String = when (kind) {
        1 -> "INSERT OR REPLACE INTO `ActivityForm` (`formId`,`activityId`,`profileId`) VALUES (?,?,?)"
        2 -> "INSERT OR REPLACE INTO `ActivityReferences` (`id`,`activityId`,`value`,`key`) VALUES (?,?,?,?)"
        // Every column name is backquoted, which keeps names such as order, an SQL keyword, valid.
        3 -> "INSERT OR REPLACE INTO `Basic` (`id`,`response`,`subFormId`,`captureId`,`repeaterSubGroupId`,`latitude`,`longitude`,`order`,`type`) VALUES (?,?,?,?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `Codes` (`code`,`format`,`subFormId`,`captureId`,`repeaterSubGroupId`) VALUES (?,?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `MultiCodes` (`code`,`format`,`localURL`,`subFormId`,`captureId`,`repeaterSubGroupId`,`latitude`,`longitude`,`photoId`,`observation`,`transferId`,`s3Key`,`currentBytes`,`totalBytes`,`completed`,`errorMessage`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `Conditionals` (`applicantFormId`,`applicantSubformId`,`dependentId`,`captureId`,`ready`) VALUES (?,?,?,?,?)"
    }

    /**
     * The cast in each branch throws ClassCastException when an item is not of the kind's entity
     * type, and the insert stops at that item.
     */
    override fun bind(statement: SQLiteStatement, entity: Any) {
        when (kind) {
            1 -> {
                entity as ActivityFormRecord
                statement.bindLong(1, entity.formId)
                statement.bindLong(2, entity.activityId)
                statement.bindLong(3, entity.profileId)
            }
            2 -> {
                entity as ActivityReferencesEntity
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.activityId)
                statement.bindText(3, entity.value)
                statement.bindText(4, entity.key)
            }
            3 -> {
                entity as BasicEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.response)
                statement.bindLong(3, entity.subFormId)
                statement.bindText(4, entity.captureId)
                statement.bindText(5, entity.repeaterSubGroupId)
                statement.bindDouble(6, entity.latitude)
                statement.bindDouble(7, entity.longitude)
                // order and type are converted with toLong because bindLong takes a Long.
                statement.bindLong(8, entity.order.toLong())
                statement.bindLong(9, entity.type.toLong())
            }
            4 -> {
                entity as CodesEntity
                statement.bindText(1, entity.code)
                statement.bindText(2, entity.format)
                statement.bindLong(3, entity.subFormId)
                statement.bindText(4, entity.captureId)
                statement.bindText(5, entity.repeaterSubGroupId)
            }
            5 -> {
                // The 17 bindings follow the column order of the statement, from code at 1 to
                // status at 17.
                entity as MultiCodesEntity
                statement.bindText(1, entity.code)
                statement.bindText(2, entity.format)
                statement.bindText(3, entity.localURL)
                statement.bindLong(4, entity.subFormId)
                statement.bindText(5, entity.captureId)
                statement.bindText(6, entity.repeaterSubGroupId)
                statement.bindDouble(7, entity.latitude)
                statement.bindDouble(8, entity.longitude)
                statement.bindText(9, entity.photoId)
                statement.bindText(10, entity.observation)
                statement.bindText(11, entity.transferId)
                statement.bindText(12, entity.s3Key)
                statement.bindLong(13, entity.currentBytes)
                statement.bindLong(14, entity.totalBytes)
                // completed is bound through toLong, so it is stored as an integer value.
                statement.bindLong(15, entity.completed.toLong())
                statement.bindText(16, entity.errorMessage)
                statement.bindText(17, entity.status)
            }
            else -> {
                // Any kind outside 1 to 5, such as 0 or 6, is treated as Conditionals.
                entity as ConditionalsEntity
                statement.bindLong(1, entity.applicantFormId)
                statement.bindLong(2, entity.applicantSubformId)
                statement.bindLong(3, entity.dependentId)
                statement.bindText(4, entity.captureId)
                // SQLite has no boolean type, so ready is stored as 1 for true and 0 for false.
                statement.bindLong(5, if (entity.ready) 1L else 0L)
            }
        }
    }
}
