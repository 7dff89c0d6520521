package app.watermark

/**
 * Watermark settings for one form and applicant sub-form, with its field entries.
 */
data class WatermarkEntity(
    val formId: Long,
    val applicantSubFormId: Long,
    val size: Int,
    val position: Int,
    val opacity: Int,
    val fields: List<WatermarkFieldsEntity>,
    val textColor: String,
    val bgColor: String
)
