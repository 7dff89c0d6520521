/*
 * Filters the form's controls by item id and search word and sends the result to
 * notifyHeadCoroutine on the main dispatcher.
 */
package app.forms.subform

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.showItemsContinuation(
    it: Long, filterKey: String,
) {
    // Ends silently when form state, content or controls are null.
    val controls = formState?.content?.controls ?: return
    val content = controls.filterItems(
        itemId = it,
        searchWord = filterKey,
    )
    withContext(Dispatchers.Main) {
        notifyHeadCoroutine(
            content = content,
        )
    }
}
