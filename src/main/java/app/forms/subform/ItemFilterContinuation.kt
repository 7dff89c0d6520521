/*
 * Finds the control whose id equals item and, only if its config is a CatalogConfig, refilters
 * with an empty search word and that config's status, then notifies on the main dispatcher.
 */
package app.forms.subform

import app.model3.CatalogConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SubFormFragment.itemFilterContinuation(item: Long) {
    // Six components are destructured, but only the first, the id, is compared.
    val config = formState?.content?.controls?.find { (id, _, _, _, _, _) ->
        item == id
    }?.configs
    if (config is CatalogConfig) {
        val content = formState?.content?.controls?.filterItems(
            itemId = item,
            searchWord = "",
            isSearchStrategy = config.status,
        )
        withContext(Dispatchers.Main) {
            notifyAllCoroutine(
                content = content,
            )
        }
    }
}
