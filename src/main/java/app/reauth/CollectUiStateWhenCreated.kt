/*
 * Runs collectUiState while the fragment is at least CREATED, cancelling collection when it drops
 * below and restarting it on return.
 */
package app.reauth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.DetailBinding2
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectUiStateWhenCreated(fragment: SignInFragment, binding: DetailBinding2) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        collectUiState(fragment, binding)
    }
}
