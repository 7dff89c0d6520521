package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs [ToggleFlowObserver] while the owner is at least CREATED.
 */
class ToggleObserverLauncher(private val owner: MapTypeSelectorFragment) {

    suspend fun launch() {
        // Suspends until the owner is destroyed, cancelling collection whenever it drops below
        // CREATED.
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            ToggleFlowObserver(owner).observe()
        }
    }
}
