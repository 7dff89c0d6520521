/*
 * Emits search results for a non-blank filter, else incomplete forms, after 400 ms.
 */
package app.capture

import kotlinx.coroutines.delay

suspend fun CapturedViewModel.filteredLoad(filter: String) {
    val res = if (filter.isNotBlank())
        repository.searchForms(
            filter
        )
    else
        repository.getIncompleteForms()
    delay(400)
    events.emit(res)
}
