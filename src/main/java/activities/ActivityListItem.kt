package activities

/**
 * A row of the activity lists: a single activity or a group of activities.
 */
interface ActivityListItem {
    val id: Long
    val order: Int
    val content: Any?
}

/** A single activity; its position in the list counts as content. */
interface ActivityRow : ActivityListItem {
    val key: String
    val position: Int
    val status: Int
}

/** A group of activities. */
interface ActivityGroupRow : ActivityListItem {
    val key: String
    val status: Int
}
