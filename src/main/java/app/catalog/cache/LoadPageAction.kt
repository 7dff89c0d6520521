/*
 * Resolves titles for one key through the shared repository.
 */
package app.catalog.cache

class LoadPageAction(private val viewModel: CatalogCacheViewModel, private val key: String) {
    suspend operator fun invoke(): Any? = viewModel.catalogRepository.resolveTitles(key)
}
