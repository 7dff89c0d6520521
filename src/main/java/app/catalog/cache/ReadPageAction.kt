/*
 * Loads catalogs for one key through the view model's repository.
 */
package app.catalog.cache

import java.io.Serializable

class ReadPageAction(private val viewModel: CatalogCacheViewModel, private val key: String) {
    suspend operator fun invoke() = viewModel.catalogRepository.loadCatalogs(key)
}
