package app.main

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects distinct values of the view model's selection flow and updates the UI.
 */
class ToggleFlowObserver(private val owner: MapTypeSelectorFragment) {

    suspend fun observe() {
        val forwarded = owner.viewModel.selectionFlow.distinctUntilChanged()
        // Repeated values are dropped, and each new one restyles the status text through
        // StatusBinder.
        forwarded.collect(StateCollector(1, owner))
    }
}
