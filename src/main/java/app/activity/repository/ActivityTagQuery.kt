/*
 * Does the same as the ActivityReferences query, but selects activity ids from ActivityTags using
 * the caller's WHERE fragment.
 */
package app.activity.repository

import logging.Logger

suspend fun ActivityRepository.queryActivityTags(whereClause: String): List<ActivityRecord> {
    return try {

        val queryText = buildString {
            append("SELECT `activityId` FROM `ActivityTags` WHERE ")
            append(whereClause)
        }

        val ids = dao.getActivityIdsByQuery(
            query = queryText
        )

        // mapNotNull drops ids that have no activity row, so the result can be shorter than the id
        // list.
        ids.mapNotNull { id ->
            dao.getActivity(id)
        }
            .filter { it.activityStatus == -1 }
            .map { entity ->

                val activityTag = dao.getActivityTags(entity.entityId)?.tags ?: emptyList()

                val hasSubPlan = dao.fetchActivityIdentity(entity.group) > 1

                mapper.toEntityRecord(hasSubPlan, activityTag, entity)
            }

    } catch (e: Exception) {
        // Any failure, including an invalid WHERE fragment, is logged and returns an empty list.
        Logger.error(e)
        emptyList()
    }
}
