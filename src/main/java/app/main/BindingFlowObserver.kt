package app.main

import app.binding.MainViewBinding
import app.dispatch.BindingStateCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects distinct values of the view model's state flow and applies them to the binding.
 */
class BindingFlowObserver(
    private val owner: MapTypeSelectorFragment,
    private val binding: MainViewBinding
) {

    suspend fun observe() {
        val forwarded = owner.viewModel.stateFlow.distinctUntilChanged()
        // Repeated states are skipped. Each new one is applied to the binding given at
        // construction, not read from owner.
        forwarded.collect(BindingStateCollector(8, binding, owner))
    }
}
