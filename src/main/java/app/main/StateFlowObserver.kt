package app.main

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects distinct values of the view model's count flow and updates the UI.
 */
class StateFlowObserver(private val owner: MapTypeSelectorFragment) {

    suspend fun observe() {
        // Repeated counts are dropped, and each new one goes to ClickListenerAdapter.
        val forwarded = owner.viewModel.countFlow.distinctUntilChanged()
        forwarded.collect(StateCollector(0, owner))
    }
}
