/*
 * Runs a query on ActivityReferences built from the caller's WHERE fragment, loads each matching
 * activity and keeps those whose activityStatus is -1, then maps them to records with tags and a
 * sub-plan flag; any exception is logged and yields an empty list.
 */
package app.activity.repository

import logging.Logger

suspend fun ActivityRepository.queryActivityReferences(whereClause: String): List<ActivityRecord> {
    return try {

        val queryText = "SELECT `activityId` FROM `ActivityReferences` WHERE $whereClause"

        Logger.debug(queryText)

        val ids = dao
            .getActivityIdsByQuery(
                query = queryText
            )

        ids.mapNotNull { id ->
            dao.getActivity(id)
        }
            .filter { it.activityStatus == -1 }
            .map { entity ->

                val tags = (dao.getActivityTags(entity.entityId)?.tags ?: emptyList())

                // The flag is true only when the group's count exceeds 1: for example, 2 gives
                // true and 1 gives false.
                val hasSubPlan = dao.fetchActivityIdentity(entity.group) > 1

                mapper.toEntityRecord(hasSubPlan, tags, entity)
            }

    } catch (e: Exception) {
        Logger.error(e)
        emptyList()
    }
}
