package app.activity.entity

/** Row of table ActivityForm: a form assigned to an activity under a profile. */
data class ActivityFormRecord(
    val formId: Long,
    val activityId: Long,
    val profileId: Long,
)
