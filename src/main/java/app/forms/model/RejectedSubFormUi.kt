/*
 * Immutable row model for a rejected sub-form photo, carrying its rejection reason, photo, names
 * and status.
 */
package app.forms.model

data class RejectedSubFormUi(
    val reasonForRejection: String,
    val rejectedPhotoURL: String,
    val folio: String,
    val formName: String,
    val subFormName: String,
    val docType: String,
    val subFormType: Int,
    val date: String,
    val status: Int,
    val photoId: String,
    val watermark: Any?
)
