/*
 * Holds a form's watermark settings: integer size, position and opacity, its fields, and text and
 * background colors as strings.
 */
package app.watermark

import com.solbeno.data.source.remote.models.form.watermark.FieldDTO

data class WatermarkEntity(
    val formId: Long,
    val applicantSubFormId: Long,
    val size: Int,
    val position: Int,
    val opacity: Int,
    val fields: List<FieldDTO>,
    val textColor: String,
    val bgColor: String
)
