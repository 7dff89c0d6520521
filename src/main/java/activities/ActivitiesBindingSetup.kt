/*
 * Turns a CompleteActivitiesViewBinding into a ready screen, with the mode chosen at construction
 * picking one of two setups. Mode 0 shows the progress bar and starts the list collection, which
 * is tied to the view lifecycle and active while STARTED. It then wires the fab and prepares the
 * view model. Any other mode attaches the fragment's adapter to the recycler.
 * CompleteActivitiesFragment builds the list mode in setupRecyclerView and mode 0 in setupViews.
 */
package activities

import android.view.View
import app.binding.CompleteActivitiesViewBinding
import app.ui.util.FragmentHelper
import app.list.DispatchingClickListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch

class ActivitiesBindingSetup(
    private val fragment: CompleteActivitiesFragment,
    private val mode: Int, // 0 = start observing and loading, otherwise = list adapter setup
) : (CompleteActivitiesViewBinding) -> Unit {

    override fun invoke(bind: CompleteActivitiesViewBinding) {
        when (mode) {
            0 -> setupForCounterRefresh(bind)
            else -> setupForListAdapter(bind)
        }
    }

    private fun setupForCounterRefresh(binding: CompleteActivitiesViewBinding) {
        binding.progressBar.visibility = View.VISIBLE
        // Launched in the view lifecycle scope, so this collection is cancelled when the view is
        // destroyed, even if the fragment lives on.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            CollectWhenStartedCoroutine(fragment, binding)
        }
        binding.fab.setOnClickListener(
            DispatchingClickListener(6, fragment, binding)
        )
        FragmentHelper.resetActivityStatus(fragment)
        fragment.viewModel.attach()
        fragment.viewModel.collect()
    }

    private fun setupForListAdapter(binding: CompleteActivitiesViewBinding) {
        val recyclerView: RecyclerView = binding.recycler
        // With no item animator, list updates are applied without change animations.
        recyclerView.itemAnimator = null
        // Reads fragment.adapter as it is now, so the adapter must be created first;
        // CompleteActivitiesFragment.setupRecyclerView assigns it just before using this mode.
        recyclerView.adapter = fragment.adapter
    }
}
