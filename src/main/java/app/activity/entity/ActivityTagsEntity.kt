/*
 * Pairs an untyped list of tags with the id of their activity.
 */
package app.activity.entity

data class ActivityTagsEntity(
    val tags: List<Any>,
    val activityId: Long
)
