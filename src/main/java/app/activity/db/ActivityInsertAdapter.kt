/*
 * Gives Room the SQL and column bindings for writing activities and their tag lists; ActivityDao
 * builds one instance of each kind and hands them out through its getters. Both statements use
 * INSERT OR REPLACE, so writing a row whose key already exists replaces the stored row instead of
 * failing.
 */
package app.activity.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.activity.entity.ActivityEntity
import app.activity.entity.ActivityTagsEntity
import formatting.ItemFormatter as TagFormatter

// kind 0 inserts Activity rows, any other kind ActivityTags rows
class ActivityInsertAdapter(
    private val dao: ActivityDao,
    private val kind: Int
) : EntityInsertAdapter<Any>() {

    @Override
    override fun createQuery(): String = when (kind) {
        // The thirteen placeholders are filled by position in bind, so adding a column here needs
        // a matching bind call at the next index.
        0 -> "INSERT OR REPLACE INTO `Activity` (`id`,`assignedDate`,`group`,`longitude`,`latitude`,`creationDate`,`order`,`activityStatus`,`platformActivityStatus`,`address`,`internalId`,`description`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `ActivityTags` (`activityId`,`tags`) VALUES (?,?)"
    }

    @Override
    override fun bind(statement: SQLiteStatement, value: Any) {
        when (kind) {
            0 -> {
                val entity = value as ActivityEntity
                statement.bindLong(1, entity.entityId)
                // Dates are stored as text made by the DAO's shared converter, the same instance
                // ActivityQuery uses to parse them back.
                val assignedDate = dao.getDateConverter().fromDateTime(entity.assignedDate)
                statement.bindText(2, assignedDate)
                statement.bindLong(3, entity.group)
                statement.bindDouble(4, entity.longitude)
                statement.bindDouble(5, entity.latitude)
                val creationDate = dao.getDateConverter().fromDateTime(entity.creationDate)
                statement.bindText(6, creationDate)
                statement.bindLong(7, entity.order)
                // Both statuses are Ints in the entity but SQLite integers in the table, hence
                // toLong here and toInt when reading.
                statement.bindLong(8, entity.activityStatus.toLong())
                statement.bindLong(9, entity.platformActivityStatus.toLong())
                statement.bindText(10, entity.address)
                statement.bindText(11, entity.internalId)
                statement.bindText(12, entity.description)
                statement.bindText(13, entity.name)
                Unit
            }
            else -> {
                val entity = value as ActivityTagsEntity
                statement.bindLong(1, entity.activityId)
                // The tag list is stored as one comma-separated string, each item passed through
                // TagFormatter first.
                val joined = entity.tags.joinToString(",", transform = TagFormatter(3))
                statement.bindText(2, joined)
                Unit
            }
        }
    }
}
