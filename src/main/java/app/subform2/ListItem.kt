package app.subform2

/**
 * A row of the review lists: its id and the view type the adapter inflates for it.
 */
interface ListItem {
    val id: Long
    val type: Int
}
