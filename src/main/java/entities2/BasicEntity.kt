/*
 * Holds one response value with its sub-form, capture and repeater-subgroup keys, coordinates,
 * order and type.
 */
package entities2

data class BasicEntity(
    val id: Long,
    val response: String,
    val subFormId: Long,
    val captureId: String,
    val repeaterSubGroupId: String,
    val latitude: Double,
    val longitude: Double,
    val order: Int,
    val type: Int
)
