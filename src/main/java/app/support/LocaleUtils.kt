package app.support

import app.activity.db.ActivityDao
import app.activity.entity.ActivityTagsEntity

/** Static helpers of several screens and DAOs. */
object LocaleUtils {
    /** Reads the tags row of each activity in [ids]; activities without tags are left out. */
    suspend fun process(dao: ActivityDao, ids: List<Long>): List<ActivityTagsEntity> = ids.mapNotNull { dao.getActivityTags(it) }
}
