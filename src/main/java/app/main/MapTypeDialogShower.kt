package app.main

import app.ui.util.awaitDialogDismissed
import app.ui.util.findChildFragment
import dialogs.DialogHelper
import app.forms2.FormDetailFragment
import dialogmodel.DialogAction
import dialogmodel.DialogConfig

/**
 * Waits for the map type selector dialog to be dismissed if it is shown, then shows a dialog with a single action.
 */
class MapTypeDialogShower(private val activity: MapTypeSelectorFragment) {

    suspend fun show() {
        // A null result means no selector dialog is open. Otherwise this waits for it to close so
        // the two dialogs do not stack.
        val selector = activity.findChildFragment<FormDetailFragment>("MapTypeSelectorDialog")
        selector?.awaitDialogDismissed()

        val actions = listOf(
            DialogAction(
                text = R.string.layers,
                textColorAttr = 2130969720,
                callback = activity
            )
        )

        // Back cannot cancel this dialog, but tapping can still dismiss it.
        val config = DialogConfig(
            title = 2132017792,
            message = R.string.layers_desc,
            delay = false,
            cancellable = true,
            actions = actions
        )

        DialogHelper.showDialog(activity, config)
    }
}
