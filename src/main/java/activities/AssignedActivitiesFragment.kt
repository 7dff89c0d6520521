/*
 * Shows the list of assigned activities. It inflates its binding through
 * AssignedActivitiesBindingInflater and gets ActivityViewModel3 from the factory set in
 * initDependencies. It feeds a MultiTypeAdapter that reports item clicks back to this fragment
 * through invoke. View setup is handed to CallbackDispatcher once the main activity is ready.
 * Clicks become ActionDispatcher actions run against that activity. The date filter path shows
 * progress and runs the view model's search on its IO dispatcher.
 */
package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.activity.ActivityViewModel3
import app.activity.model.ActivityRequest
import app.base.BaseFragment
import app.binding.AssignedActivitiesViewBinding
import app.crashreport.ActionDispatcher
import app.dispatch2.CallbackDispatcher
import app.di.dependencyGraph
import app.ui.util.setVisibleOrGone
import ui.adapter.MultiTypeAdapter

class AssignedActivitiesFragment : BaseFragment<AssignedActivitiesViewBinding>(),
    (ActivityRequest) -> Unit {

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AssignedActivitiesViewBinding =
        AssignedActivitiesBindingInflater::inflate

    override fun initDependencies() {
        // Must run before activityViewModel is first read, because the viewModels delegate calls
        // the factory lambda lazily on first access.
        viewModelFactory = dependencyGraph().fragmentComponent().viewModelFactories().create()
    }

    var adapter: MultiTypeAdapter? = null
    val activityViewModel: ActivityViewModel3 by viewModels { viewModelFactory }
    /**
     * viewModel and adapter2 are read-only aliases of activityViewModel and adapter.
     */
    val viewModel: ActivityViewModel3 get() = activityViewModel
    val adapter2: MultiTypeAdapter? get() = adapter
    /** The running search, cancelled when a new one starts. */
    var searchTask: kotlinx.coroutines.Job? = null

    fun showLoading(show: Boolean) {
        binding?.progressBar?.setVisible(show)
    }

    override fun setupRecyclerView() {
        // The fragment itself is passed as the click callback, since it implements
        // (ActivityRequest) -> Unit.
        adapter = MultiTypeAdapter(this)
        binding?.apply {
            recycler.adapter = adapter
        }
    }

    override fun setupViews() {
        // Dispatch happens only once runOnReady hands over the main activity, and only if the
        // binding still exists at that moment.
        runOnReady { mainActivity ->
            binding?.let { CallbackDispatcher(this, 14).invoke(it, mainActivity) }
        }
    }

    /** The date filter's answer: the list shows the activities assigned on [dateTime]'s day. */
    suspend fun applyDateFilter(binding: AssignedActivitiesViewBinding, dateTime: java.time.LocalDateTime) {
        binding.progressBar.visibility = android.view.View.VISIBLE
        // Searches with two empty strings and the given date on the view model's io dispatcher,
        // suspending the caller until search returns.
        kotlinx.coroutines.withContext(activityViewModel.dispatchers.io) { activityViewModel.search("", "", dateTime) }
    }

    fun setFilterChipsVisible(isVisible: Boolean) {
        // Does nothing once the binding is gone. The chips use setVisibleOrGone while the calendar
        // uses setVisible.
        binding?.run {
            linearLayoutFilterChips.setVisibleOrGone(isVisible)
            frameLayoutCalendar.setVisible(isVisible)
        }
    }


    override fun invoke(activity: ActivityRequest) {
        val action = ActionDispatcher(this, activity)
        // The click is dropped when no main activity is attached.
        mainActivity?.let { action(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter gets i(null) before the reference is cleared, so the fragment does not hold
        // the adapter past its view.
        adapter?.i(null)
        adapter = null
    }
}
