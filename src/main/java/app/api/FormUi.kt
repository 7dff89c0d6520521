package app.api

import com.solbeno.domain.models.forms.FormStatus

/** A row of the forms lists: an assigned form, a pending capture (type 1) or a completed one (type 3). */
interface FormUi {
    val id: Long
    val type: Int
    val status: FormStatus
}
