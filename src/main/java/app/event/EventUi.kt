package app.event

/**
 * One entry of the event log (table Event): a step of the form upload. activityCode is the entry's
 * key, rowId its title, data its text; logType 0 is a success, 2 a failure.
 */
data class EventUi(
    val logType: Int,
    val actionCode: Int,
    val activityCode: String,
    val rowId: String,
    val data: String,
) {
    val eventId: String get() = activityCode
    val status: Int get() = actionCode
}
