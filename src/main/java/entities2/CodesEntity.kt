/*
 * Holds one code string and its format, keyed by sub-form, capture and repeater subgroup.
 */
package entities2

data class CodesEntity(
    val code: String,
    val format: String,
    val subFormId: Long,
    val captureId: String,
    val repeaterSubGroupId: String
)
