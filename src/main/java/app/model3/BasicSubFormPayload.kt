/*
 * Groups a sub-form's controls with the ids that place them. Unlike BasicControl, latitude and
 * longitude have no defaults here and must be passed.
 */
package app.model3

import app.api.FormEvent

data class BasicSubFormPayload(
    val controls: List<BasicControl>,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val isRequired: Boolean,
    override val latitude: Double,
    override val longitude: Double,
    val isEditable: Boolean
) : FormEvent
