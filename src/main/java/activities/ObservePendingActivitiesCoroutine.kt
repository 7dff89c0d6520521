package activities

import android.view.View
import app.binding.PendingActivitiesViewBinding
import app.ui.util.ViewUtils
import com.solbeno.presentation.MainActivity

/**
 * Suspends while the pending tab's view model emits lists; each list replaces the rows and hides
 * the progress, and an empty one shows the empty text.
 */
internal suspend fun ObservePendingActivitiesCoroutine(
    pendingActivitiesFragment: PendingActivitiesFragment,
    pendingActivitiesViewBinding: PendingActivitiesViewBinding,
    mainActivity: MainActivity,
) {
    pendingActivitiesFragment.viewModel.resultFlow.collect { value ->
        val rows = value as List<*>
        pendingActivitiesViewBinding.progressBar.visibility = View.GONE
        pendingActivitiesViewBinding.recycler.visibility = View.VISIBLE
        ViewUtils.setVisibleOrGone(pendingActivitiesViewBinding.textView, rows.isEmpty())
        pendingActivitiesFragment.adapter?.submitList(rows)
    }
}
