/*
 * Map screen that shows activity cards in a snapping horizontal list and sends activity requests
 * to the route view model. The adapter is built with this fragment, which as a function of
 * ActivityRequest launches a points fetch for that activity. Location updates run in the view
 * lifecycle scope, and item-count changes move the list.
 */
package activities

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import ui.adapter.MultiTypeAdapter
import callbacks.BindingAction
import com.solbeno.presentation.databinding.ActivitiesMapViewBinding
import kotlinx.coroutines.launch
import app.map2.MapLayerBase
import app.activity.model.ActivityRequest
import app.ui.util.ViewUtils
import app.activity.FetchPointsAction
import app.activity.RouteViewModel

/**
 * Map of the activities with a horizontal list of their cards.
 */
class ActivitiesMapFragment : MapLayerBase(), Function1<ActivityRequest, Unit> {

    var mapAdapter: MultiTypeAdapter? = null
    /**
     * The factory is resolved on first access, so reading viewModel before initDependencies has
     * set routes throws a NullPointerException.
     */
    val viewModel: RouteViewModel by viewModels { routes!! }

    override fun bindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, ActivitiesMapViewBinding> =
        ActivitiesMapViewBindingInflater

    override fun initDependencies() {
        routes = N6.v0_2.i(this).C().i().a()
    }

    override fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun setupViews() {
        mapAdapter = MultiTypeAdapter(this)
        binding?.let { b ->
            val snapHelper = androidx.recyclerview.widget.LinearSnapHelper()
            val recyclerView = b.recyclerView
            // LinearSnapHelper makes the list settle with one card centred after a fling or drag.
            snapHelper.attachToRecyclerView(recyclerView)
            recyclerView.adapter = mapAdapter
        }
    }

    override fun onLocationReceived(location: Location) {
        // Tied to the view lifecycle scope, so the work is cancelled when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(block = LocationLambda(this, location))
    }

    override fun setupRecyclerView() {
        val action = BindingAction(this, 13)
        binding?.let { action.invoke(it) }
    }

    override fun animateMarkerIn() {
        // Only hides the progress bar, and does nothing once the binding is gone.
        binding?.let { ViewUtils.hide(it.progressBar) }
    }

    // Far positions jump directly, near ones scroll
    override fun onItemCountChanged(i: Int) {
        binding?.let { b ->
            val recyclerView = b.recyclerView
            // The threshold is strict: 100 scrolls smoothly and 101 jumps.
            if (i > 100) {
                recyclerView.scrollToPosition(i)
            } else {
                recyclerView.smoothScrollToPosition(i)
            }
        }
    }

    override fun invoke(activity: ActivityRequest) {
        val vm = viewModel
        // Launched in the view model's scope on its IO dispatcher, so the fetch stays off the main
        // thread and is not tied to this fragment's view.
        vm.viewModelScope.launch(vm.dispatcher.io) { FetchPointsAction(vm, activity)() }
    }
}
