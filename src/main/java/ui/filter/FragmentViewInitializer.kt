/*
 * Sets up a TagFilterFragment's chip filter binding in one of two ways, chosen by kind. Kind 0
 * collects the view model's results into StateCollector, puts FilterClickListener on both buttons
 * and starts CombinedLoader. Any other kind only configures the recycler view.
 */
package ui.filter

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.activity.CombinedLoader
import app.dispatch.StateCollector
import com.solbeno.presentation.databinding.ChipFilterViewBinding
import kotlinx.coroutines.launch

internal class FragmentViewInitializer(
    private val fragment: TagFilterFragment,
    private val kind: Int
) : (ChipFilterViewBinding) -> Unit {

    override fun invoke(bind: ChipFilterViewBinding) {
        when (kind) {
            0 -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // Collected in the view lifecycle scope, so collection stops when the
                    // fragment's view is destroyed.
                    fragment.viewModel.resultsFlow.collect(
                        StateCollector(20, bind, fragment)
                    )
                }
                // button gets kind 0, which sends the filters, while button1 gets kind 1, which
                // sends none.
                bind.button.setOnClickListener(FilterClickListener(fragment, 0))
                bind.button1.setOnClickListener(FilterClickListener(fragment, 1))
                val value = fragment.viewModel
                // Runs in viewModelScope on the io dispatcher, so destroying the view does not
                // cancel the load.
                value.viewModelScope.launch(value.dispatchers.io, block = CombinedLoader(value))
            }
            else -> {
                // Lays the chips out in three vertical columns. If fragment.adapter is still null,
                // the recycler gets no adapter.
                val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                val g = bind.recyclerView
                g.layoutManager = manager
                g.adapter = fragment.adapter
            }
        }
    }
}
