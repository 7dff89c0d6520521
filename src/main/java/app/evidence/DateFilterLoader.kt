/*
 * Fills the open date filter dialog with the view model's date times. It finds the dialog tagged
 * "DateFilterView", waits on awaitDialogReady, then runs loadDateFilter off the main thread.
 */
package app.evidence

import androidx.lifecycle.lifecycleScope
import app.binding.CalendarBinding
import app.ui.dialog.findDialog
import ui.filter.ActivityFilterFragment
import app.ui.filter.loadDateFilter
import app.ui.util.awaitDialogReady
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DateFilterLoader(private val fragment: PhotographicEvidenceFragment) {

    suspend fun load() {
        val children = findDialog(fragment, "DateFilterView")
        awaitDialogReady(children, 500L)
        // A dialog of any other type, or a binding not set yet, leaves the dialog untouched.
        if (children is ActivityFilterFragment) {
            val dateTimes = fragment.viewModelInstance().dateTimes
            val binding = children.binding as CalendarBinding?
            if (binding != null) {
                // The load runs in the dialog's view lifecycle scope, so it is cancelled when that
                // view is destroyed.
                children.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { loadDateFilter(dateTimes, children, binding) }
            }
        }
    }

}
