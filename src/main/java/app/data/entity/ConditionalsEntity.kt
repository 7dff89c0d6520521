/*
 * Immutable record linking an applicant form, subform, dependent and capture, with a ready flag.
 */
package app.data.entity

data class ConditionalsEntity(
    val applicantFormId: Long,
    val applicantSubformId: Long,
    val dependentId: Long,
    val captureId: String,
    val ready: Boolean
)
