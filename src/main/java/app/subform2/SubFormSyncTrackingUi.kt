/*
 * List row tracking a sub-form's sync, with non-null status, upload status text and an integer
 * progress.
 */
package app.subform2

import com.solbeno.domain.models.forms.subforms.SubFormStatus

data class SubFormSyncTrackingUi(
        override val id: Long,
        val name: String,
        val status: SubFormStatus,
        val uploadStatus: String,
        val progress: Int,
        override val type: Int,
) : ListItem
