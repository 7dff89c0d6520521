package app.main

import app.dispatch2.RoutedCallback
import app.ui.util.awaitDialogDismissed
import app.ui.util.findChildFragment
import kotlinx.coroutines.delay
import app.forms2.FormDetailFragment
import menu.DialogItem

/**
 * Waits for the open menu dialog to be dismissed and, after a short delay, runs the chosen
 * item's action on the main activity. Does nothing when no menu dialog is open.
 */
class MenuDialogShower(private val host: MapTypeSelectorFragment, private val menu: DialogItem) {

    suspend fun show() {
        val dialog = host.findChildFragment<FormDetailFragment>("MenuDialog")

        // With no menu dialog open, the chosen action is never run.
        if (dialog == null) return

        dialog.awaitDialogDismissed()
        // Short pause after dismissal before the action runs.
        delay(300L)

        // Skipped when mainActivity is null.
        host.mainActivity?.let { act ->
            RoutedCallback(11, menu, host).invoke(act)
        }
    }
}
