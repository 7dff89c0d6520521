package helpers

import androidx.fragment.app.Fragment
import app.dialog.DialogConfig
import app.forms2.AlertDialogFragment

/** The alert dialogs (app.dialog.DialogHelper), under the name the rejected-captures tab imports. */
object DialogHelper {
    @JvmStatic
    fun show(fragment: Fragment, dialogConfig: DialogConfig): AlertDialogFragment = app.dialog.DialogHelper.show(fragment, dialogConfig)
}
