package app.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs [StateFlowObserver] while the owner is at least CREATED.
 */
class StateObserverLauncher(private val owner: MapTypeSelectorFragment) {

    suspend fun launch() {
        // Collection restarts each time the owner reaches CREATED and is cancelled below it.
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            StateFlowObserver(owner).observe()
        }
    }
}
