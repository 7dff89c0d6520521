/*
 * Loads activities from a given moment to the end of that date and maps each one with its tags and
 * sub-plan flag.
 */
package app.activity.repository

import java.time.LocalDateTime
import java.time.LocalTime

/**
 * 加载从 day 起到当天结束的活动记录
 */
suspend fun ActivityRepository.loadDailyActivities(day: LocalDateTime): List<ActivityRecord> {
    val start = day
    // LocalTime.MAX keeps the date, so a start at 08:00 ends at 23:59:59.999999999 of that same
    // day.
    val end = day.with(LocalTime.MAX)

    val activities = dao.getDailyActivities(start, end)

    return activities.map { activity ->
        val activityTag = dao.getActivityTags(activity.entityId)?.tags ?: emptyList()
        val hasSubPlan = dao.fetchActivityIdentity(activity.group) > 1
        mapper.toEntityRecord(hasSubPlan, activityTag, activity)
    }
}
