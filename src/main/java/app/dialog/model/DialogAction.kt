package app.dialog.model

import android.os.Parcelable
import app.forms2.DialogCallbacks
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One button of an alert dialog: its text, optional colour attributes (0 keeps the theme's), the
 * screen told when it is pressed and the value handed to it.
 */
@Parcelize
class DialogAction(
    val text: Int,
    val textColorAttr: Int = 0,
    val backgroundAttr: Int = 0,
    val callback: DialogCallbacks? = null,
    val cargo: @RawValue Any? = null,
) : Parcelable
