/*
 * Puts the evidence list into a loading state and starts a reload for one day, but only after any
 * open date filter dialog has been dismissed.
 */
package app.evidence

import android.view.View
import androidx.lifecycle.viewModelScope
import app.binding.DetailBinding
import app.command.DailyFilterLoader
import app.ui.sheet.BaseSheetDialog
import app.ui.util.awaitDialogDismissed
import app.ui.util.find
import kotlinx.coroutines.launch
import java.time.LocalDateTime

internal class DateFilterShower(
    private val fragment: PhotographicEvidenceFragment,
    private val binding: DetailBinding,
    private val dateTime: LocalDateTime?
) {

    suspend fun show() {
        // Waits until an open date filter dialog is closed before reloading the list
        val children = find(fragment, "DateFilterView") as BaseSheetDialog?
        if (children != null) {
            awaitDialogDismissed(children)
        }
        binding.emptyText.setVisibility(View.GONE)
        // The list is cleared and the progress bar shown before the null check, so a null dateTime
        // leaves the screen loading with no reload started.
        fragment.adapter?.submitList(null)
        binding.progressBar.setVisibility(View.VISIBLE)
        if (dateTime != null) {
            val viewModel = fragment.viewModelInstance()
            // The load runs in viewModelScope, so it keeps going after the fragment's view is
            // gone.
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) { DailyFilterLoader(viewModel, dateTime).load() }
        }
    }


}
