package app.dispatch2

import app.dialog.DialogConfig
import app.dialog.DialogHelper
import app.dialog.model.DialogAction
import com.solbeno.presentation.R
import menu.DialogExtras

/** The delete action of a pending capture's menu: asks before the capture is deleted. */
class MenuActionJob(private val fragment: SubFormsFragment, private val extras: DialogExtras) {

    fun run() {
        val binding = fragment.binding ?: return
        val delete = DialogConfirmAction(fragment, binding, extras.captureId)
        DialogHelper.show(
            fragment,
            DialogConfig(R.string.warning_title, R.string.delete_confirm_message, false, true, listOf(DialogAction(R.string.delete, callback = delete)), 1)
        )
    }
}
