package app.activity.entity

/** Row of table ActivityForm: a form assigned to an activity under a profile. */
data class ActivityFormRecord(
    val formId: Long,
    val activityId: Long,
    val profileId: Long,
) {
    /** The form's id, under the name the activity syncs read it. */
    val id: Long get() = formId
}
