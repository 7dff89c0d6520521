/*
 * Holds one ordered, typed string value tied to an applicant form, a sub-form and a dependent.
 */
package app.watermark

data class WatermarkFieldsEntity(
    val applicantFormId :Long,
    val applicantSubformId: Long,
    val dependentId: Long,
    val order: Int,
    val value: String,
    val type: String
)
