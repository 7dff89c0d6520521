/*
 * Collects the rejected sub-forms while the fragment is STARTED; repeatOnLifecycle cancels
 * collection below STARTED and restarts it on return.
 */
package app.dispatch2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.RejectFormsBinding

suspend fun lifecycleCollectContinuation(viewModel: RejectFormsFragment, binding: RejectFormsBinding) {
    val state = Lifecycle.State.STARTED
    viewModel.repeatOnLifecycle(state) {
        collectLatestContinuation(viewModel, binding)
    }
}
