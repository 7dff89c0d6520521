package callbacks

import activities.ActivitiesMapFragment
import activities.ActivitiesTabsFragment
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.activity.FetchAndCombineAction
import app.binding.FrameToolbarBinding
import app.dispatch5.ActionRunner
import com.solbeno.presentation.R
import kotlinx.coroutines.launch

/**
 * Binds the activities screens once their view exists. Kind 12 wires the tab host (tab bar,
 * toolbar menu, search view); kind 13 starts the map: it collects the routes and the selected
 * activity, then loads the routes.
 */
class BindingAction(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            12 -> {
                val fragment = target as ActivitiesTabsFragment
                val binding = value as FrameToolbarBinding
                binding.tabs.addOnTabSelectedListener(fragment)
                val menuHandler = ActionRunner(fragment, 0)
                binding.toolbar.setOnMenuItemClickListener { menuHandler.onMenuItemClick(it); true }
                val searchView = binding.toolbar.menu.findItem(R.id.action_search)?.actionView as? SearchView
                fragment.searchView = searchView
                searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        fragment.onQueryTextSubmit(query)
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        fragment.onQueryTextChange(newText)
                        return true
                    }
                })
                searchView?.setOnQueryTextFocusChangeListener(fragment)
            }
            else -> {
                val fragment = target as ActivitiesMapFragment
                // The collectors subscribe before the load starts, so its result is not missed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = activities.ObserveRoutesLambda(fragment))
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = activities.ObserveStateLambda(fragment))
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher.io) { FetchAndCombineAction(viewModel, this)() }
            }
        }
    }
}
