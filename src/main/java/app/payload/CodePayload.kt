/*
 * Immutable record of a captured code with its form context and location, passed along as a
 * FormEvent; isEditable defaults to false.
 */
package app.payload

import android.net.Uri
import app.api.FormEvent

data class CodePayload(
    val code: String,
    val format: String,
    val uri: Uri,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val isRequired: Boolean,
    override val latitude: Double,
    override val longitude: Double,
    val isEditable: Boolean = false,
    val viewType: Int
) : FormEvent
