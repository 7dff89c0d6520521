package app.ui.extensions

import androidx.fragment.app.Fragment
import app.dialog.DialogConfig
import app.dialog.DialogHelper
import app.forms2.AlertDialogFragment

/** Shows an alert dialog with config over this screen. */
fun Fragment.showDialog(config: DialogConfig): AlertDialogFragment = DialogHelper.show(this, config)
