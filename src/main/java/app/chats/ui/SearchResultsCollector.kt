package app.chats.ui

import app.binding.SearchBinding
import app.dispatch.StateCollector

/**
 * Collects the [SearchFragment.viewModel] search results with a collector bound to [binding].
 */
internal suspend fun SearchFragment.collectSearchResults(binding: SearchBinding) {
    // Suspends while collection runs; cancelling the calling coroutine stops it.
    viewModel.results.collect(
        StateCollector(22, binding, this)
    )
}
