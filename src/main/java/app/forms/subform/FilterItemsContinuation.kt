/*
 * Filters the form's controls by item id and search word, then hands the result to
 * notifyListCoroutine on the main dispatcher.
 */
package app.forms.subform

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.filterItemsContinuation(
    it: Long, filterKey: String,
) {
    // Stops without notifying when form state, content or controls are null.
    val controls = formState?.content?.controls ?: return
    val content = controls.filterItems(
        itemId = it,
        searchWord = filterKey,
    )
    withContext(Dispatchers.Main) {
        notifyListCoroutine(
            content = content,
        )
    }
}
