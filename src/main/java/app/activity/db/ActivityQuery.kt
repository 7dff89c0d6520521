/*
 * Reads one row by its key and turns it into an entity, for ActivityDao.getActivity (kind 1) and
 * getActivityTags (kind 0), which run it through performSuspending as a read. Each branch prepares
 * its statement, binds the id, finds the column indexes by name, steps once and builds the entity,
 * or returns null when no row matches. The statement is closed in finally, so it is released even
 * when a column is missing or a conversion throws. Dates and tag lists are turned back from text
 * by converters owned by the DAO.
 */
package app.activity.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.activity.entity.ActivityEntity
import app.activity.entity.ActivityTagsEntity

// kind 0 reads one ActivityTags row, any other kind one Activity row
class ActivityQuery(
    private val activityId: Long,
    private val dao: ActivityDao,
    private val kind: Int
) : Function1<SQLiteConnection, Any?> {

    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        // LIMIT 1 and a single step read at most one row; when nothing matches, step returns false
        // and the result is null.
        0 -> connection.prepare("SELECT * FROM ActivityTags WHERE activityId = ? LIMIT 1").let { statement: SQLiteStatement ->
            try {
                statement.bindLong(1, activityId)
                // Indexes are looked up by name rather than assumed from SELECT *, so the mapping
                // holds whatever the table's column order; a missing column throws before any row
                // is read.
                val activityIdIndex: Int = getColumnIndexOrThrow(statement, "activityId")
                val tagsIndex: Int = getColumnIndexOrThrow(statement, "tags")
                var entity: ActivityTagsEntity?
                if (statement.step()) {
                    val resultActivityId: Long = statement.getLong(activityIdIndex)
                    val tagsText: String = statement.getText(tagsIndex)
                    // The stored text becomes a list through the DAO's tag converter.
                    val tags: List<String> = dao.getTagsConverter().toTagList(tagsText)
                    entity = ActivityTagsEntity(tags, resultActivityId)
                } else {
                    entity = null
                }
                entity
            } finally {
                statement.close()
            }
        }
        else -> connection.prepare("SELECT * FROM Activity WHERE id = ? LIMIT 1").let { statement: SQLiteStatement ->
            try {
                statement.bindLong(1, activityId)
                val idIndex: Int = getColumnIndexOrThrow(statement, "id")
                val assignedDateIndex: Int = getColumnIndexOrThrow(statement, "assignedDate")
                val groupIndex: Int = getColumnIndexOrThrow(statement, "group")
                val longitudeIndex: Int = getColumnIndexOrThrow(statement, "longitude")
                val latitudeIndex: Int = getColumnIndexOrThrow(statement, "latitude")
                val creationDateIndex: Int = getColumnIndexOrThrow(statement, "creationDate")
                val orderIndex: Int = getColumnIndexOrThrow(statement, "order")
                val activityStatusIndex: Int = getColumnIndexOrThrow(statement, "activityStatus")
                val platformIndex: Int = getColumnIndexOrThrow(statement, "platformActivityStatus")
                val addressIndex: Int = getColumnIndexOrThrow(statement, "address")
                val internalIdIndex: Int = getColumnIndexOrThrow(statement, "internalId")
                val descriptionIndex: Int = getColumnIndexOrThrow(statement, "description")
                val nameIndex: Int = getColumnIndexOrThrow(statement, "name")
                var result: ActivityEntity?
                if (statement.step()) {
                    val entityId: Long = statement.getLong(idIndex)
                    val assignedDateStr: String = statement.getText(assignedDateIndex)
                    val assignedDate = dao.getDateConverter().toDateTime(assignedDateStr)
                    val group: Long = statement.getLong(groupIndex)
                    val longitude: Double = statement.getDouble(longitudeIndex)
                    val latitude: Double = statement.getDouble(latitudeIndex)
                    val creationDateStr: String = statement.getText(creationDateIndex)
                    val creationDate = dao.getDateConverter().toDateTime(creationDateStr)
                    val order: Long = statement.getLong(orderIndex)
                    // Statuses are read as 64-bit integers and narrowed with toInt, mirroring the
                    // toLong widening on insert.
                    val activityStatus: Int = statement.getLong(activityStatusIndex).toInt()
                    val platformActivityStatus: Int = statement.getLong(platformIndex).toInt()
                    val address: String = statement.getText(addressIndex)
                    val internalId: String = statement.getText(internalIdIndex)
                    val description: String = statement.getText(descriptionIndex)
                    val name: String = statement.getText(nameIndex)
                    // Arguments are passed by position, so their order must follow
                    // ActivityEntity's constructor parameters.
                    result = ActivityEntity(
                        entityId,
                        assignedDate,
                        group,
                        longitude,
                        latitude,
                        creationDate,
                        order,
                        activityStatus,
                        platformActivityStatus,
                        address,
                        internalId,
                        description,
                        name
                    )
                } else {
                    result = null
                }
                result
            } finally {
                statement.close()
            }
        }
    }
}
