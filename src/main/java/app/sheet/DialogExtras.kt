package app.sheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a menu sheet was opened for: the form's id and the capture's id. */
@Parcelize
data class DialogExtras(val formId: Long, val captureId: String) : Parcelable
