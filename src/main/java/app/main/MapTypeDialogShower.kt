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
                title = R.string.layers,
                icon = 2130969720,
                action = activity
            )
        )

        // Back cannot cancel this dialog, but tapping can still dismiss it.
        val config = DialogConfig(
            layoutId = 2132017792,
            bodyId = R.string.layers_desc,
            cancelable = false,
            tapToDismiss = true,
            actions = actions
        )

        DialogHelper.showDialog(activity, config)
    }
}
