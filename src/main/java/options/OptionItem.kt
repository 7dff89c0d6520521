package options

/**
 * A selectable option of a list: its key, label and whether it is selected.
 */
interface OptionItem {
    val key: String
    val label: String
    val selected: Boolean
}
