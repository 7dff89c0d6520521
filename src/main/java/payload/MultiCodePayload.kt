/*
 * Form event with codes, form and capture ids, repeater groups, location and flags; only codes is
 * reassignable.
 */
package payload

import app.api.FormEvent

data class MultiCodePayload(
    var codes: List<Code>,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val isRequired: Boolean,
    override val latitude: Double,
    override val longitude: Double,
    val isEditable: Boolean,
) : FormEvent
