package forms

/**
 * A row of the form lists.
 */
interface FormListItem {
    val id: Long
    val status: Int
}
