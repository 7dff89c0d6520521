package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.activity.ActivityViewModel
import app.activity.model.ActivityRequest
import app.activity.model.PendingActivityUi
import app.api.FormArguments
import app.base.BaseFragment
import app.binding.PendingActivitiesViewBinding
import app.di.dependencyGraph
import app.dispatch2.CallbackDispatcher
import kotlinx.coroutines.Job
import ui.adapter.MultiTypeAdapter

/**
 * The pending tab: activities whose capture was started and not sent yet. A row reopens its
 * capture (the sub-forms of its form).
 */
class PendingActivitiesFragment : BaseFragment<PendingActivitiesViewBinding>(), (ActivityRequest) -> Unit {

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PendingActivitiesViewBinding =
        PendingActivitiesBindingInflater::inflate

    override fun initDependencies() {
        viewModelFactory = dependencyGraph().fragmentComponent().viewModelFactories().create()
    }

    var adapter: MultiTypeAdapter? = null
    val adapter2: MultiTypeAdapter? get() = adapter
    /** The running search, cancelled when a new one starts. */
    var searchTask: Job? = null
    val viewModel: ActivityViewModel by viewModels { viewModelFactory }

    override fun setupRecyclerView() {
        adapter = MultiTypeAdapter(this)
        binding?.recycler?.adapter = adapter
    }

    override fun setupViews() {
        // Kind 15 shows the progress, starts the list collection, wires the refresh button and
        // loads the pending activities.
        runOnReady { mainActivity ->
            binding?.let { CallbackDispatcher(this, 15).invoke(it, mainActivity) }
        }
    }

    override fun invoke(activity: ActivityRequest) {
        if (activity is PendingActivityUi) {
            mainActivity?.navigate(
                "SubFormsView",
                true,
                FormArguments(formId = activity.formId, activityId = activity.id, captureId = activity.captureId)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchTask?.cancel()
        adapter = null
    }
}
