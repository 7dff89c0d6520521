package app.forms2

import android.os.Parcelable

/**
 * Told which action of an [AlertDialogFragment] the user picked: which is the action's text
 * resource, data the value the action carries.
 */
interface DialogCallbacks : Parcelable {
    fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?)
}
