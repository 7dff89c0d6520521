package signature

import android.net.Uri
import app.api.FormEvent

/**
 * Captured signature together with the form, capture and repeater group it belongs to
 * and the position where it was taken.
 */
data class SignaturePayload(
    val signature: Uri,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val isRequired: Boolean,
    override val latitude: Double,
    override val longitude: Double,
    val isEditable: Boolean,
    /** The question's text, filled by the capture screen. */
    val questionDescription: String? = null
) : FormEvent
