package dialog

/**
 * An entry of a list dialog: the id its click handler switches on and the value it shows.
 */
interface DialogItem {
    val id: Int
    val value: Any?
}
