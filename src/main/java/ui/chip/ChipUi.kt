/*
 * Chip display state: an id, a label value, a type and a mutable selected flag.
 */
package ui.chip

data class ChipUi(
    val id: Long,
    val value: String,
    var selected: Boolean = false,
    val type: Int
)
