package app.dispatch2

import com.solbeno.presentation.MainActivity
import databinding.SyncFormsBinding

/** Feeds the sync view model's state into the pending forms screen. */
class PendingStateCollector (
    val fragment: PendingFormsFragment,
    val binding: SyncFormsBinding,
    val activity: MainActivity
) {

    /**
     * Suspends until the state flow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        // Passes kind 0 to the shared binder, where SubFormsStateCollector passes 1.
        fragment.viewModel.errors.collect(FormsStateBinder(fragment, binding, activity, 0))
    }
}
