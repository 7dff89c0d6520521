package mapper

import app.api.AssignedFormUi
import app.api.FormUi
import app.forms3.FormEntity
import com.solbeno.domain.models.forms.FormStatus

/** Turns a stored form into the row of the assigned forms list. */
class FormMapper {
    /** A status outside FormStatus's range reads as UNKNOWN. */
    fun toModel(entity: FormEntity): FormUi = AssignedFormUi(
        entity.id, entity.name, entity.description,
        FormStatus.entries.getOrElse(entity.status) { FormStatus.UNKNOWN },
        entity.numSubForms, entity.sendOverWifi, entity.type
    )
}
