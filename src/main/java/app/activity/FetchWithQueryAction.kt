/*
 * Searches by query, or loads everything when the query is blank, then emits after a 400 ms pause.
 */
package app.activity

import kotlinx.coroutines.delay

class FetchWithQueryAction(
    private val incomingQuery: String,
    private val viewModel: ActivityViewModel,
) {

    suspend operator fun invoke() {
        // Whitespace-only counts as blank.
        val locations = if (!incomingQuery.isBlank()) viewModel.activityRepository.dispatchers.search(
            incomingQuery
        ) else viewModel.activityRepository.dispatchers.getAll()
        delay(400)
        viewModel.resultFlow.emit(locations)
    }

}
