/*
 * Records evidence for one key and timestamp through the repository.
 */
package app.catalog.cache

class SavePageAction(private val viewModel: CatalogCacheViewModel, private val key: String, private val timestamp: Long) {

    suspend operator fun invoke() {
        viewModel.catalogRepository.collectEvidence(timestamp, key)
    }
}
