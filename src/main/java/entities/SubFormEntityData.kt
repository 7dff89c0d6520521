/*
 * Immutable record of a subform's default data, editability, order and type for one profile.
 */
package entities

data class SubFormEntityData(
    val profileId: Long,
    val subFormId: Long,
    val defaultData: String,
    val isEditable: Boolean,
    val order: Int,
    val type: Int,
)
