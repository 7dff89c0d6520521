/*
 * Runs stateObserverContinuation while the fragment is at least CREATED, restarting it on each
 * return.
 */
package app.forms.scan

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun createdLifecycleContinuation(viewModel: ScanFormFragment) {
    viewModel.repeatOnLifecycle(Lifecycle.State.CREATED) {
        stateObserverContinuation(viewModel)
    }
}
