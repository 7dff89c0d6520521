package app.dialog

import android.os.Parcel
import android.os.Parcelable
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.dialog.model.DialogAction
import com.solbeno.presentation.R

/**
 * A dialog button that runs onClick and closes the dialog. The arguments follow DialogAction's
 * (text, text colour, background, cargo); defaults marks those left at their defaults (bit 0 the
 * text, "OK"; bits 1-2 the theme's colours; bit 4 no cargo).
 */
fun DialogButton(
    text: Int,
    textColorAttr: Int,
    backgroundAttr: Int,
    onClick: () -> Unit,
    cargo: Any?,
    defaults: Int,
): DialogAction = DialogAction(
    text = if (defaults and 1 != 0 || text == 0) R.string.ok else text,
    textColorAttr = if (defaults and 2 != 0) 0 else textColorAttr,
    backgroundAttr = if (defaults and 4 != 0) 0 else backgroundAttr,
    callback = ClickCallback(onClick),
    cargo = if (defaults and 16 != 0) null else cargo,
)

/** Runs a click block, then closes the dialog; a dialog restored from its saved state only closes. */
private class ClickCallback(private val onClick: () -> Unit) : DialogCallbacks {
    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        onClick()
        dialog.dismiss()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object CREATOR : Parcelable.Creator<ClickCallback> {
        override fun createFromParcel(source: Parcel): ClickCallback = ClickCallback {}
        override fun newArray(size: Int): Array<ClickCallback?> = arrayOfNulls(size)
    }
}
