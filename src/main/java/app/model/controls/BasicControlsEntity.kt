/*
 * Data class holding a control's id, order, mandatory flag, arguments, sub-form ID and type.
 */
package app.model.controls

data class BasicControlsEntity(
    val id: Long,
    val order: Int,
    val isMandatory: Boolean,
    val arguments: String,
    val subFormId: Long,
    val type: Int
)
