package app.forms.model

import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime

/**
 * UI model of a captured sub-form.
 *
 * [data] holds the captured payload, which depends on [type].
 */
data class CapturedSubFormUi(
    val id: Long,
    val formId: Long,
    val name: String,
    val order: Int,
    /** Raw sub-form type. */
    val type: Int,

    val data : Any?,

    val status: SubFormStatus?,
    val updateDate: LocalDateTime?,
    /** Whether this captured sub-form is enabled. */
    val enable: Boolean
)
