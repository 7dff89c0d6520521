package app.activity.db

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.activity.cache.ActivityCache
import app.capture.db.FormDao
import app.convert.DateTimeConverter
import app.convert.TagListCodec

class ActivityDao(
    val database: RoomDatabase
) {
    /**
     * Each converter is a single shared instance, reached through getters by the queries and
     * insert adapters, so reads and writes agree on format.
     */
    private val dateConverter: DateTimeConverter = DateTimeConverter(10)
    private val tagsConverter: TagListCodec = TagListCodec(10)
    /**
     * Adapter kind 0 writes Activity rows and kind 1 writes ActivityTags rows.
     */
    private val activityInsertAdapter: ActivityInsertAdapter = ActivityInsertAdapter(this, 0)
    private val tagsInsertAdapter: ActivityInsertAdapter = ActivityInsertAdapter(this, 1)
    /**
     * CacheWriteAction uses the primary cache for kind 0 and the secondary cache otherwise.
     */
    private val primaryCache: ActivityCache = ActivityCache(1)
    private val secondaryCache: ActivityCache = ActivityCache(2)

    fun getDateConverter(): DateTimeConverter = dateConverter

    fun getTagsConverter(): TagListCodec = tagsConverter

    fun getActivityInsertAdapter(): ActivityInsertAdapter = activityInsertAdapter

    fun getTagsInsertAdapter(): ActivityInsertAdapter = tagsInsertAdapter

    fun getPrimaryCache(): ActivityCache = primaryCache

    fun getSecondaryCache(): ActivityCache = secondaryCache

    suspend fun deleteActivities(activityIds: List<Long>) {
        val query: StringBuilder = StringBuilder("DELETE FROM Activity WHERE id IN (")
        // Adds one placeholder per id. Three ids give "DELETE FROM Activity WHERE id IN (?,?,?)".
        appendPlaceholders(query, activityIds.size)
        val sql = query.append(")").toString()
        // Runs as a write inside a transaction, binding the ids as longs in list order.
        performSuspending(database, false, true, IdListStatement(sql, 2, activityIds))
    }

    /**
     * Read-only and outside a transaction. Yields an ActivityEntity or null.
     */
    suspend fun getActivity(id: Long): Any? =
        performSuspending(database, true, false, ActivityQuery(id, this, 1))

    suspend fun getActivityTags(id: Long): Any? =
        performSuspending(database, true, false, ActivityQuery(id, this, 0))

    suspend fun fetchActivityIdentity(id: Long): Any? =
        performSuspending(database, true, false, FormDao(5, id))
}
