package map

import app.dialog.DialogConfig
import app.dialog.DialogHelper
import app.dialog.model.DialogAction
import app.forms2.AlertDialogFragment
import com.solbeno.presentation.ui.customs.TextArea

/** The instruction typed for the point of interest. */
internal fun TextArea.inputText(): String = getPlainText()

/**
 * Replaces the waiting dialog by the outcome: a dialog of kind type with title, message and the
 * actions, over the same screen.
 */
internal fun AlertDialogFragment.showResult(type: Int, title: Int, message: Int, actions: List<DialogAction>) {
    val host = parentFragment ?: return
    if (isAdded) dismissAllowingStateLoss()
    if (!host.isStateSaved) DialogHelper.show(host, DialogConfig(title, message, false, true, actions, type))
}
