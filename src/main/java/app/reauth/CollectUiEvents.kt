/*
 * Collects the view model's event flow with a ChatListCollector for the fragment.
 */
package app.reauth

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectUiEvents(fragment: SignInFragment) {
    fragment.viewModel.eventFlow.collect(
        collector = ChatListCollector(fragment, 12)
    )
}
