/*
 * Holds one captured sub-form in read-only properties, carrying formId and captureId besides its
 * own subFormId; generated equals and hashCode use all thirteen fields.
 */
package app.forms3

import com.solbeno.domain.models.forms.subforms.SubFormStatus

import java.time.LocalDateTime

data class CapturedSubFormEntity(
    val subFormId: Long,
    val name: String,
    val formId: Long,
    val captureId: String,
    val repeaterGroupId: String,
    val repeaterSubGroupId: String,
    val latitude: Double,
    val longitude: Double,
    val dateOfCapture: LocalDateTime,
    val updateDated: LocalDateTime,
    val status: SubFormStatus,
    val order: Int,
    val type: Int,
)
