/*
 * Collects the fragment's UI events while it is at least CREATED, restarting collection after each
 * re-entry.
 */
package app.reauth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startUiCollectors(fragment: SignInFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        collectUiEvents(fragment)
    }
}
