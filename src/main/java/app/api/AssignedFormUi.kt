/*
 * Immutable FormUi item that adds name, description, sub-form count and a Wi-Fi sending flag.
 */
package app.api

import com.solbeno.domain.models.forms.FormStatus

data class AssignedFormUi(
    override val id: Long,
    val name: String,
    val description: String,
    override val status: FormStatus,
    val numSubForms: Int,
    val sendOverWifi: Boolean,
    override val type: Int
) : FormUi
