package app.activity.db

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.activity.cache.ActivityCache
import app.activity.entity.ActivityEntity
import app.activity.entity.ActivityTagsEntity
import app.capture.db.FormDao
import converters.DateTimeConverter
import converters.TagListCodec
import app.dispatch2.RoutedQuery
import java.time.LocalDateTime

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

    /** The database, under the name the sync manager passes to its query runners. */
    val db: RoomDatabase get() = database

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
    suspend fun getActivity(id: Long): ActivityEntity? =
        performSuspending(database, true, false, ActivityQuery(id, this, 1)) as ActivityEntity?

    suspend fun getActivityTags(id: Long): ActivityTagsEntity? =
        performSuspending(database, true, false, ActivityQuery(id, this, 0)) as ActivityTagsEntity?

    suspend fun fetchActivityIdentity(id: Long): Int =
        performSuspending(database, true, false, FormDao(5, id)) as Int

    /** Marks activity [id] as in progress locally (activityStatus 0); returns the rows changed. */
    suspend fun markInProgress(id: Long): Int =
        performSuspending(database, false, true, StatusUpdateStatement(0, 0, id)) as Int

    /** Marks activity [id] as done locally (activityStatus 1); returns the rows changed. */
    suspend fun markCompleted(id: Long): Int =
        performSuspending(database, false, true, StatusUpdateStatement(1, 0, id)) as Int

    /** The first column, as ids, of every row of [query] (a SELECT the caller built without arguments). */
    suspend fun getActivityIdsByQuery(query: String): List<Long> =
        performSuspending(database, true, false) { connection ->
            connection.prepare(query).use { statement ->
                val ids = ArrayList<Long>()
                while (statement.step()) ids.add(statement.getLong(0))
                ids
            }
        }

    /** Pending activities assigned between [from] and [to] (inclusive), one per group. */
    @Suppress("UNCHECKED_CAST")
    suspend fun getDailyActivities(from: LocalDateTime, to: LocalDateTime): List<ActivityEntity> =
        performSuspending(database, true, false, RoutedQuery(this, from, to)) as List<ActivityEntity>
}
