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
    @JvmField val name: String,
    val order: Int,
    /** Raw sub-form type. */
    val type: Int,

    @JvmField val data : Any?,

    @JvmField val status: SubFormStatus?,
    val updateDate: LocalDateTime?,
    /** Whether this captured sub-form is enabled. */
    val enable: Boolean
) {
    /** Whether it is enabled, as the Java row holders read it. */
    @JvmField val enabled: Boolean = enable
}
