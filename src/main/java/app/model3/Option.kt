/*
 * One choice with a numeric id and optional text; only selected can change after construction.
 */
package app.model3

data class Option(
    val optionId: Int,
    val optionValue: String?,
    var selected: Boolean
)
