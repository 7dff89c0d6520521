/*
 * Ties an entry to a form through formId, captureId and formName alongside its address and date;
 * type defaults to 3.
 */
package app.activity.model

data class PendingActivityUi(
    override val id: Long,
    val formId: Long,
    val captureId: String,
    val formName: String,
    val name: String,
    override val address: String,
    override val order: Long,
    val assignedDate: String,
    override val type: Int = 3
    ) : ClickListenerAdapter
