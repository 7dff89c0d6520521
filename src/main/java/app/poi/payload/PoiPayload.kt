/*
 * Carries one captured form answer with its location and repeater group ids; the override fields
 * satisfy FormEvent, and only isEditable has a default, false.
 */
package app.poi.payload

import app.api.FormEvent

data class PoiPayload(
    val observations: String,
    val imgPreviewURL: String,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val isRequired: Boolean,
    override val latitude: Double,
    override val longitude: Double,
    val isEditable: Boolean = false
): FormEvent
