/*
 * Holds one form's data; equality compares all seven constructor fields.
 */
package app.forms3

data class FormEntity(
    val id: Long,
    val name: String,
    val description: String,
    val sendOverWifi: Boolean,
    val numSubForms: Int,
    val status: Int,
    val type: Int,
)
