package app.dispatch2

import app.dispatch.FormEventCollector
import databinding.SyncFormsBinding

/** Feeds the sync view model's events into the pending forms screen. */
class PendingEventCollector (
    val fragment: PendingFormsFragment,
    val binding: SyncFormsBinding
) {

    suspend fun collect() {
        // Suspends until the events flow completes or the enclosing coroutine is cancelled.
        fragment.viewModel.events.collect(FormEventCollector(2, fragment, binding))
    }
}
