package app.dispatch2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import databinding.SyncFormsBinding

class PendingCreatedLauncher (
    val fragment: PendingFormsFragment,
    val binding: SyncFormsBinding,
) {
    /** Collects the view model's events while the fragment is at least created. */
    suspend fun launch() {
        // Unlike state, events are collected from CREATED, so they keep arriving while the
        // fragment is stopped.
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            PendingEventCollector(fragment, binding).collect()
        }
    }
}
