/*
 * Combines name, address and date with a FormStatus, a captureId, sent and total counts and a
 * sendOverWifi flag defaulting to true; type defaults to 4.
 */
package app.activity.model

import com.solbeno.domain.models.forms.FormStatus

data class CompletedActivityUi(
    override val id: Long,
    val name: String,
    override val address: String,
    val status: FormStatus,
    override val order: Long,
    val assignedDate: String,
    val captureId: String,
    val sent: Int,
    val total: Int,
    val sendOverWifi: Boolean = true,
    override val type: Int = 4
    ) : ClickListenerAdapter
