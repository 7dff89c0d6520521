/*
 * Describes a sub-form's photo capture settings, such as count, aspect ratio, quality and
 * watermark, plus the controls and sub-forms depending on it, both null by default.
 */
package app.forms.model

import app.api.WatermarkType

data class SubFormUi(
    val id: Long,
    val formId: Long,
    val name: String,
    val order: Int,
    val type: Int,
    val numberOfPhotos: Int,
    val isMandatory: Boolean,
    val aspectRatio: String,
    val quality: Int,
    val requireAllPhotos: Boolean,
    val watermarkType: WatermarkType,
    val containsWatermarkData: Boolean,
    val dependentControlIds: List<Long>? = null,
    val dependentSubFormsIds: List<Long>? = null
)
