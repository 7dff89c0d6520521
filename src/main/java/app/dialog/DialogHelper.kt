package app.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.forms2.AlertDialogFragment

/**
 * Shows alert dialogs over a screen.
 */
object DialogHelper {
    const val TAG = "AlertDialogFragment"

    /** Shows an [AlertDialogFragment] with config over the fragment; returns the dialog. */
    @JvmStatic
    fun show(fragment: Fragment, config: DialogConfig): AlertDialogFragment {
        val dialog = AlertDialogFragment()
        dialog.arguments = Bundle().apply { putParcelable("dialog-struct", config) }
        dialog.show(fragment.childFragmentManager, TAG)
        return dialog
    }
}
