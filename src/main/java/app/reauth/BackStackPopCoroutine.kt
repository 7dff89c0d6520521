package app.reauth

import app.forms2.AlertDialogFragment
import app.ui.util.ViewUtils

class BackStackPopCoroutine(
    private val  state:  AlertDialogFragment,
    private val fragment: ReAuthFragment,
) {
    /**
     * Suspends until the given dialog is dismissed before any navigation happens.
     */
    suspend fun run() {
        ViewUtils.awaitDialogDismissed(state)

        // Leave this screen once the dialog is gone, unless a child fragment is still stacked
        if (fragment.childFragmentManager.backStackEntryCount <= 0) {
            fragment.parentFragmentManager.popBackStack()
        }
    }
}
