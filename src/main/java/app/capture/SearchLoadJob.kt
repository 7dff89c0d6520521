/*
 * Emits search results for a non-blank filter, else a non-forced fetchForms result, after 400 ms.
 */
package app.capture

import kotlinx.coroutines.delay

suspend fun SyncViewModel.searchLoad(filter: String) {
    val res = if (filter.isNotBlank()) {
        repository.syncService.searchForms(
            filter
        )
    } else {
        repository.fetchForms(false)
    }
    delay(400)
    events.emit(res)
}
