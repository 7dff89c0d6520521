/*
 * Runnable that, when run, launches updateEmptyState in the fragment's view-lifecycle coroutine
 * scope; the fragment passes one to the adapter's notifyChanged after each add or remove, and
 * either kind launches the same refresh.
 */
package subform

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LifecycleLaunchTask(
    private val fragment: SubFormMultiCodesFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.updateEmptyState()
                }
            }
            else -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.updateEmptyState()
                }
            }
        }
    }
}
