package app.dispatch

import activities.AssignedActivitiesFragment
import activities.CompleteActivitiesFragment
import android.view.View
import app.binding.AssignedActivitiesViewBinding
import app.binding.CompleteActivitiesViewBinding
import app.ui.util.ViewUtils
import com.solbeno.presentation.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows each list an activities tab receives: hides the progress, shows the empty text when the
 * list is empty and hands the rows to the tab's adapter. The assigned tab also restores the scroll
 * position it saved before opening a detail.
 */
class ListenerDispatcher private constructor(
    private val fragment: Any,
    private val binding: Any,
    private val mainActivity: MainActivity?,
) : FlowCollector<List<*>> {

    constructor(completeActivitiesFragment: CompleteActivitiesFragment, completeActivitiesViewBinding: CompleteActivitiesViewBinding) :
        this(completeActivitiesFragment, completeActivitiesViewBinding, null)

    constructor(mainActivity: MainActivity, assignedActivitiesFragment: AssignedActivitiesFragment, assignedActivitiesViewBinding: AssignedActivitiesViewBinding) :
        this(assignedActivitiesFragment, assignedActivitiesViewBinding, mainActivity)

    override suspend fun emit(value: List<*>) {
        when (fragment) {
            is CompleteActivitiesFragment -> {
                val binding = binding as CompleteActivitiesViewBinding
                binding.progressBar.visibility = View.GONE
                ViewUtils.setVisibleOrGone(binding.textView, value.isEmpty())
                fragment.adapter?.submitList(value)
            }
            else -> {
                fragment as AssignedActivitiesFragment
                val binding = binding as AssignedActivitiesViewBinding
                binding.progressBar.visibility = View.GONE
                ViewUtils.setVisibleOrGone(binding.textView, value.isEmpty())
                fragment.adapter?.submitList(value)
                mainActivity?.listStates?.remove("AssignedActivitiesView")?.let {
                    binding.recycler.layoutManager?.onRestoreInstanceState(it as android.os.Parcelable)
                }
            }
        }
    }
}
