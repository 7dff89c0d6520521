/*
 * Feeds the view model's state flow into a StateCollector that holds the binding and fragment.
 */
package app.reauth

import app.binding.DetailBinding2
import app.dispatch.StateCollector
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectUiState(fragment: SignInFragment, binding: DetailBinding2) {
    fragment.viewModel.stateFlow.collect(
        collector = StateCollector(10, binding, fragment)
    )
}
