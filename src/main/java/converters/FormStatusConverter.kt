package converters

import com.solbeno.domain.models.forms.FormStatus

/** Room type converter for FormStatus columns: the status is stored as its constant name. */
class FormStatusConverter @JvmOverloads constructor(val kind: Int = 0) {

    fun fromFormStatus(status: FormStatus): String = status.name

    fun toFormStatus(value: String): FormStatus = FormStatus.valueOf(value)

    companion object {
        fun toDbValue(status: FormStatus): String = status.name

        fun statusToString(status: FormStatus): String = status.name

        /** Throws IllegalArgumentException for text that names no FormStatus. */
        fun fromDbValue(value: String): FormStatus = FormStatus.valueOf(value)

        fun fromString(value: String): FormStatus = FormStatus.valueOf(value)

        fun toFormStatus(value: String): FormStatus = FormStatus.valueOf(value)
    }
}
