/*
 * Exposes the evidence repository's flow and dispatchers to the page actions.
 */
package app.catalog.cache

import androidx.lifecycle.ViewModel
import catalog.EvidenceRepository
import dispatchers.AppDispatchers

class CatalogCacheViewModel(
    val dispatcher: AppDispatchers,
    val catalogRepository: EvidenceRepository
) : ViewModel() {
    val pageFlow = catalogRepository.flow
}
