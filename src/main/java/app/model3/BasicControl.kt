/*
 * Holds one form control's answer and where it sits. response is the only reassignable property,
 * and value reads it on each access. Since response is in the constructor, reassigning it changes
 * equals and hashCode.
 */
package app.model3

import app.api.FormEvent

data class BasicControl(
    val controlId: Long,
    val type: Int,
    val configs: Any?,
    var response: String,
    val formId: Long,
    val subFormId: Long,
    val captureId: String,
    override val repeaterGroupId: String,
    override val repeaterSubGroupId: String,
    val isRequired: Boolean,
    override val latitude: Double = 0.0,
    override val longitude: Double = 0.0,
    val isEditable: Boolean,
    val order: Int): FormEvent {
    /** The answer, as the field reads it. */
    val value: String get() = response
}
