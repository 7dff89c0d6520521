/*
 * Waits for the child dialog tagged "DateFChipFilterViewFilterView" to be dismissed, then hides
 * progress, calls i(null) on the adapter and shows the filter chips. It ends with refresh rather
 * than a dated search. A missing child skips the wait, and a child that is not a
 * DialogBaseFragment makes the cast throw.
 */
package activities

import android.view.View
import app.binding.AssignedActivitiesViewBinding
import app.dialog.DialogBaseFragment
import app.ui.util.FragmentHelper
import app.ui.util.awaitDialogDismissed

internal suspend fun DateChipFilterCoroutine(
    assignedActivitiesFragment: AssignedActivitiesFragment,
    assignedActivitiesViewBinding: AssignedActivitiesViewBinding,
) {
    val dateChipFilterViewFragment = FragmentHelper.findChildFragment(
        assignedActivitiesFragment,
        "DateFChipFilterViewFilterView"
    )
    (dateChipFilterViewFragment as DialogBaseFragment<*>?)?.awaitDialogDismissed()
    assignedActivitiesViewBinding.progressBar.visibility = View.GONE
    assignedActivitiesFragment.adapter?.i(null)
    assignedActivitiesFragment.setFilterChipsVisible(true)
    assignedActivitiesFragment.activityViewModel.refresh()
}
