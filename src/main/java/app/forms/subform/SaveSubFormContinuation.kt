/*
 * Refilters the item's controls using nextPage and requestCounter as the offset, and notifies on
 * the main dispatcher; then, if a next page exists, calls parentForm's searchWithDelay.
 */
package app.forms.subform

import app.model3.CatalogConfig
import app.model3.CatalogDataSource
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.saveSubFormContinuation(
    item: Long, nextPage: CatalogDataSource?,
) {
    val content = formState?.content?.controls?.filterItems(
        itemId = item,
        searchWord = "",
        nextPage = nextPage,
        offset = requestCounter,
    )
    withContext(Dispatchers.Main) {
        notifyRunnablesCoroutine(content = content)
    }

    nextPage?.let {
        val catalogConfig = formState?.content?.controls
            ?.find { (id, _, _, _, _, _) -> item == id }
            ?.configs as? CatalogConfig
        // A missing or non-catalog config counts as zero options, which sends control to the
        // random-UUID branch.
        val size = catalogConfig?.optionList?.size ?: 0
        // With requestCounter 3 and 5 options, nextPage's sourceId is searched; at 5 or more, a
        // new random UUID is passed instead.
        if (requestCounter < size) {
            parentForm?.searchWithDelay(it.sourceId)
        } else {
            parentForm?.searchWithDelay(UUID.randomUUID().toString())
        }
    }
}
