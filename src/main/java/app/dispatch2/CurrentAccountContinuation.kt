/*
 * Binds a forms tab's list to its view model. Kind 0 launches two collectors in the view's
 * lifecycle scope and then asks for the first load. Kind 1 collects its state only while the view
 * is started. In both kinds the floating button asks the view model to load again.
 */
package app.dispatch2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solbeno.presentation.MainActivity
import databinding.SyncFormsBinding
import kotlinx.coroutines.launch

/**
 * Starts a forms tab once its binding exists. kind 0: the assigned forms (PendingFormsFragment),
 * kind 1: the pending captures (SubFormsFragment). Each collects its view model and loads its list;
 * the floating button loads it again.
 */
class CurrentAccountContinuation(private val fragment: Any, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(binding: Any?) {
        val binding = binding as SyncFormsBinding
        when (kind) {
            0 -> {
                val fragment = fragment as PendingFormsFragment
                // If the host is not a MainActivity, the method returns before anything is set up,
                // and the list is never loaded.
                val activity = fragment.activity as? MainActivity ?: return
                fragment.setLoading(true)
                fragment.adapter?.payload = fragment
                val scope = fragment.viewLifecycleOwner.lifecycleScope
                // Both collectors run in the view lifecycle scope, so they are cancelled when the
                // view is destroyed.
                scope.launch { PendingStartedLauncher(fragment, binding, activity).launch() }
                scope.launch { PendingCreatedLauncher(fragment, binding).launch() }
                binding.button.setOnClickListener {
                    fragment.setLoading(true)
                    // The button forces a fresh download; the first load at the end of this branch
                    // uses the default.
                    fragment.viewModel.refresh(forceRefresh = true)
                }
                fragment.viewModel.refresh()
            }
            else -> {
                val fragment = fragment as SubFormsFragment
                val activity = fragment.activity as? MainActivity ?: return
                binding.progressBar.visibility = android.view.View.VISIBLE
                fragment.adapter?.payload = fragment
                val owner = fragment.viewLifecycleOwner
                owner.lifecycleScope.launch {
                    // Collection is cancelled when the view stops and restarts each time it
                    // reaches STARTED again.
                    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        SubFormsStateCollector(fragment, binding, activity).collect()
                    }
                }
                binding.button.setOnClickListener {
                    binding.progressBar.visibility = android.view.View.VISIBLE
                    fragment.viewModel.refresh()
                }
            }
        }
    }
}
