/*
 * Collects the detail view model's messages with a StateCollector while the fragment is at least
 * STARTED. repeatOnLifecycle cancels the collection on stop, restarts it on the next start, and
 * suspends until the fragment is destroyed.
 */
package app.chats.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import binding.ChatDetailViewBinding
import app.dispatch.StateCollector

internal suspend fun ChatDetailStartedLambda(
    fragment: ChatDetailFragment,
    binding: ChatDetailViewBinding,
) {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.viewModel.messagesFlow.collect(StateCollector(
            21,
            fragment,
            binding
        ))
    }
}
