/*
 * Holds one key and value pair attached to an activity through activityId.
 */
package app.activity.entity

data class ActivityReferencesEntity(
    val id: Long,
    val activityId: Long,
    val value: String,
    val key: String
)
