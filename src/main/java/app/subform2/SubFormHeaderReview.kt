/*
 * Header row of a sub-form review as a ListItem, where type defaults to 0 and subType is required.
 */
package app.subform2

import com.solbeno.domain.models.forms.subforms.SubFormStatus
import java.time.LocalDateTime

data class SubFormHeaderReview(
    override val id: Long,
    val name: String,
    val status: SubFormStatus?,
    val updateDate: LocalDateTime?,
    override val type: Int = 0,
    val subType: Int
) : ListItem
