/*
 * Shows completed activities, backed by SynFormsViewModel from the factory set in
 * initDependencies. setupRecyclerView creates the adapter and applies ActivitiesBindingSetup in
 * list mode. setupViews applies mode 0, which starts observation and loading. Item clicks come
 * back through invoke.
 */
package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.action.CompletedActivityAction
import app.activity.SynFormsViewModel
import app.activity.model.ActivityRequest
import app.activity.model.CompletedActivityUi
import app.base.BaseFragment
import app.binding.CompleteActivitiesViewBinding
import app.di.dependencyGraph
import app.logging.Logger
import ui.adapter.MultiTypeAdapter

class CompleteActivitiesFragment : BaseFragment<CompleteActivitiesViewBinding>(), (ActivityRequest) -> Unit {
    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> CompleteActivitiesViewBinding =
        CompleteActivitiesBindingInflater::inflate

    override fun initDependencies() {
        viewModelFactory = dependencyGraph().fragmentComponent().viewModelFactories().create()
    }

    var adapter: MultiTypeAdapter? = null
    val adapter2: MultiTypeAdapter? get() = adapter
    val viewModel: SynFormsViewModel by viewModels { viewModelFactory }

    override fun setupRecyclerView() {
        // The adapter is created only while a binding exists, and it must be assigned before the
        // list-mode setup reads fragment.adapter.
        if (binding != null) {
            adapter = MultiTypeAdapter(this)
            withBinding(ActivitiesBindingSetup(this, 1))
        }
    }


    override fun setupViews() {
        val setup = ActivitiesBindingSetup(this, 0)
        binding?.let { setup(it) }
    }

    override fun invoke(activity: ActivityRequest) {
        // Requests of any other type are ignored, and nothing is logged for them.
        if(activity is CompletedActivityUi) {
            mainActivity?.let {
                // The action is posted with a 300 ms delay and is skipped without a main activity.
                // The debug log still runs in that case.
                postDelayed(CompletedActivityAction(it, activity), 300L)
            }
            Logger.debug("onItemClicked: $activity")
        }
    }
}
