package app.data.entity

import app.api.WatermarkType

/**
 * Photo capture settings for one subform that belongs to the form formId.
 */
data class SubFormEntity(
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
    val containsWatermarkData: Boolean
) {
    /** The id column under the name the insert adapter uses. */
    val subFormId: Long get() = id
}
