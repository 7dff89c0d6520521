/*
 * Holds one sub-form review row, with name, untyped data, optional status and update time, plus
 * ListItem id and type.
 */
package app.subform2

import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime

data class SubFormBodyReview(
        override val id: Long,
        val name: String,
        val data: Any?,
        val status: SubFormStatus?,
        val updateDate: LocalDateTime?,
        override val type: Int
) : ListItem
