package converters

import com.solbeno.domain.models.forms.subforms.SubFormStatus

/** Room type converter for SubFormStatus columns: the status is stored as its constant name. */
class SubFormStatusConverter @JvmOverloads constructor(val kind: Int = 0) {

    fun fromSubFormStatus(status: SubFormStatus): String = status.name

    fun toSubFormStatus(value: String): SubFormStatus = SubFormStatus.valueOf(value)

    companion object {
        fun toDbValue(status: SubFormStatus): String = status.name

        fun statusToString(status: SubFormStatus): String = status.name

        fun fromStatus(status: SubFormStatus): String = status.name

        fun toText(status: SubFormStatus): String = status.name

        /** Throws IllegalArgumentException for text that names no SubFormStatus. */
        fun fromDbValue(value: String): SubFormStatus = SubFormStatus.valueOf(value)
    }
}
