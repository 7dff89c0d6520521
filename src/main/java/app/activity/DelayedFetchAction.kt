/*
 * Loads every stored entry, waits 300 ms, then publishes the list on the view model's resultFlow.
 */
package app.activity

import kotlinx.coroutines.delay

class DelayedFetchAction(
    private val viewModel: ActivityViewModel,
) {
    suspend operator fun invoke() {
        val buildings = viewModel.activityRepository.dispatchers.getAll()
        delay(300)
        viewModel.resultFlow.emit(buildings)
    }
}
