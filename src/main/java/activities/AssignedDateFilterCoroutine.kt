/*
 * Waits until the child dialog tagged "DateFilterView" is dismissed, then hides the progress bar,
 * calls i(null) on the adapter and shows the filter chips. Last, it searches with two empty
 * strings and the given date. If no child with that tag is found, the wait is skipped and the
 * steps run at once. A found child that is not a DialogBaseFragment makes the cast throw.
 */
package activities

import android.view.View
import app.binding.AssignedActivitiesViewBinding
import app.dialog.DialogBaseFragment
import app.ui.util.FragmentHelper
import app.ui.util.awaitDialogDismissed
import java.time.LocalDateTime

internal suspend fun AssignedDateFilterCoroutine(
    assignedActivitiesFragment: AssignedActivitiesFragment,
    assignedActivitiesViewBinding: AssignedActivitiesViewBinding,
    localDateTime: LocalDateTime,
) {
    val dateFilterViewFragment = FragmentHelper.findChildFragment(
        assignedActivitiesFragment,
        "DateFilterView"
    )
    (dateFilterViewFragment as DialogBaseFragment<*>?)?.awaitDialogDismissed()
    assignedActivitiesViewBinding.progressBar.visibility = View.GONE
    assignedActivitiesFragment.adapter?.i(null)
    assignedActivitiesFragment.setFilterChipsVisible(true)

    assignedActivitiesFragment.activityViewModel
        .search("", "", localDateTime)
}
