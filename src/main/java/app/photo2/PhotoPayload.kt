/*
 * Carries one captured photo with its form details as a form event; unlike the interface, both
 * repeater group identifiers here must be non-null.
 */
package app.photo2

import android.net.Uri
import app.api.FormEvent

data class PhotoPayload(
    val uri: Uri,
    val description : String,
    val formId: Long,
    val subFormId : Long,
    val captureId : String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val isRequired: Boolean,
    override val latitude: Double,
    override val longitude: Double,
    val isEditable: Boolean = false,
    val watermarkTxt : String?,
    val type : Int,
) : FormEvent
