package app.records

import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime

/**
 * A sub-form capture as the capture screen saves it (FormSyncService.syncDraft stores it): the
 * form and capture it belongs to, the activity (section) it was started from, its repeater group,
 * where and when it was captured and its status. formUuid, activityId, createdAt, updatedAt,
 * status, contentJson (repeater group) and valuesJson (repeater sub-group) are the names the
 * draft store reads.
 */
data class SubFormCapture(
    var formId: Long = 0,
    var sectionId: Long = 0,
    var captureId: String = "",
    var createdDate: LocalDateTime = LocalDateTime.now(),
    var subFormId: Long = 0,
    var repeaterGroupId: String? = "",
    var repeaterSubGroupId: String? = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var updateDated: LocalDateTime = createdDate,
    var subFormStatus: SubFormStatus = SubFormStatus.UNKNOWN,
    /** The status a form gets when this capture starts it. */
    var formStatus: FormStatus = FormStatus.INCOMPLETE
) {
    val formUuid: String get() = captureId
    val activityId: Long get() = sectionId
    val createdAt: LocalDateTime get() = createdDate
    val updatedAt: LocalDateTime get() = updateDated
    val status: SubFormStatus get() = subFormStatus
    val contentJson: String get() = repeaterGroupId ?: ""
    val valuesJson: String get() = repeaterSubGroupId ?: ""
}
