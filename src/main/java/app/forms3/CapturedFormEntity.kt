/*
 * Holds one captured form in read-only properties; the generated equals, hashCode and copy use all
 * ten constructor fields.
 */
package app.forms3

import com.solbeno.domain.models.forms.FormStatus

import java.time.LocalDateTime

data class CapturedFormEntity(
    val formId: Long,
    val name: String,
    val captureId: String,
    val quantityCaptured: Int,
    val total: Int,
    val comments: String,
    val captureStartDate: LocalDateTime,
    val activityId: Long,
    val status: FormStatus,
    val lastUpdateDate: LocalDateTime,
)
