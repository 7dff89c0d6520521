package activities

import android.view.View
import app.binding.AssignedActivitiesViewBinding
import filter.ChipFilterFragment
import kotlinx.coroutines.CoroutineScope
import app.ui.util.FragmentHelper
import app.ui.util.ViewUtils

/**
 * Waits for the date chip filter, if shown, then clears the list and reloads the
 * activities for the given dates.
 */
internal class DateFilterChipLambda(
    private val fragment: AssignedActivitiesFragment,
    private val binding: AssignedActivitiesViewBinding,
    private val startDate: String,
    private val endDate: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the chip filter is shown, the reload waits until it closes. Without it the reload
        // starts at once.
        val filter = FragmentHelper.findChild(fragment, "DateFChipFilterViewFilterView") as ChipFilterFragment?
        if (filter != null) {
            ViewUtils.awaitClose(filter)
        }
        binding.loadingView.visibility = View.GONE
        // The list is cleared before loading starts, so old items do not stay visible under the
        // loading state.
        fragment.adapter?.i(null)
        fragment.showLoading(true)
        fragment.viewModel.loadActivities(startDate, endDate, null)
    }
}
