/*
 * Immutable FormUi item for a started capture, holding its id, start date, activity and
 * captured-versus-total counts; type defaults to 1.
 */
package app.api

import com.solbeno.domain.models.forms.FormStatus

data class PendingFormUi(
    override val id: Long,
    val name: String,
    val description: String,
    override val type: Int = 1,
    override val status: FormStatus,
    val captureId: String,
    val quantityCaptured: Int,
    val total: Int,
    val captureStartDate: String,
    val activityId: Long,
    val profileId: Int = 0,
    val sendOverWifi: Boolean = false
) : FormUi
