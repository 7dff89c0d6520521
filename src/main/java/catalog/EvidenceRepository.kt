/*
 * Downloads evidence catalog entries from a remote API page by page, stores them in the local
 * database and reports progress through a shared flow. collectEvidence first fetches a total
 * count. It then loops over pages, turning each entry that has a value into a CatalogDSEntity,
 * upserting the batch and emitting progress events tagged with the caller's control id.
 * resolveTitles and loadCatalogs read back what that download stored, through the same dispatchers
 * object.
 */
package catalog

import app.catalog.CatalogApi
import com.solbeno.data.source.remote.models.catalog.CatalogsDTO
import com.solbeno.domain.models.error.EvidenceError
import db.CatalogDispatchers
import app.download.DownloadProgress
import catalog2.CatalogDSEntity
import kotlin.math.round
import kotlinx.coroutines.flow.MutableSharedFlow
import log.logError
import app.model3.CatalogDataSource
import app.model3.Metadata
import numbers.DoubleSource
import persistence.runDatabaseCall
import app.remote.ApiClientFactory
import app.remote.ApiService
import app.remote.ApiServiceType
import app.coroutine2.AppDatabase
import tasks.await
import tasks.awaitOrNull

class EvidenceRepository(
    database: AppDatabase,
    private val dataSource: ApiService,
    private val dispatchers: CatalogDispatchers
) {
    /**
     * Has no replay, so only collectors already subscribed receive progress events.
     */
    val flow = MutableSharedFlow<DownloadProgress>()
    suspend fun collectEvidence(control: Long, propertySize: String) {
        try {
            println()

            // Reuses the API client cached on dataSource, or builds one and stores it there for
            // later calls.
            val api = (dataSource as ApiClientFactory).pFormsApi ?: ApiClientFactory.retrofitFor(ApiServiceType.EVIDENCE).create(CatalogApi::class.java)
                .also {
                    dataSource.pFormsApi = it
                }
            // A null total response counts as 0.
            val total = api.fetchTotal(propertySize)?.await() ?: 0

            var page = 0

            var attend: CatalogsDTO

            var accum = 0
            var pro: Double
            // Pages are requested until the service returns nothing or an empty page
            while (true) {
                // The cached client is read again on every page rather than kept from before the
                // loop.
                @Suppress("NAME_SHADOWING") val api = (dataSource as ApiClientFactory).pFormsApi ?: ApiClientFactory.retrofitFor(ApiServiceType.EVIDENCE).create(CatalogApi::class.java)
                    .also {
                        dataSource.pFormsApi = it
                    }

                // A null page response ends the download with no further event.
                attend = api.fetchPage(propertySize, page)?.awaitOrNull() ?: return
                // The next request uses the offset the service returned, not a locally incremented
                // counter.
                page = attend.offset
                accum += attend.catalogChunkDTO.size
                // Cumulative percentage rounded to a whole number, e.g. a total of 250 with pages
                // of 100 gives 40.0, 80.0, then 100.0.
                pro = round((accum * 100.0) / total)
                if (pro.isNaN() || attend.catalogChunkDTO.isEmpty()) {
                    return
                }

                flow.emit(DownloadProgress(progress = if (pro >= 100.0) 100.0 else pro, controlId = control, state = 0, error = null))

                val evidence = mutableListOf<CatalogDSEntity>()
                attend.catalogChunkDTO.forEach { catalog ->
                    val value = catalog.value ?: return@forEach
                    val rawMetadata = catalog.metadata
                    val prop = CatalogDSEntity(
                        id = catalog.id,
                        value = value,
                        parentId = catalog.parentId ?: "",
                        metadata = com.bumptech.glide.c_2.v(emptyList<Metadata>()) { rawMetadata.toCatalogMetadataChunk() }
                    )
                    evidence.add(prop)
                }
                runDatabaseCall({ dispatchers.upsert(evidence) }, dispatchers.db, false, true)

                flow.emit(DownloadProgress(progress = pro, controlId = control, state = 0, error = null))

                // This event does not stop the loop, which ends only when a later page comes back
                // null or empty.
                if (pro >= 100.0) {
                    flow.emit(DownloadProgress(progress = 100.0, controlId = control, state = 4, error = null))
                }
            }

        } catch (error: Exception) {
            // Any exception while fetching or storing ends the download with a state 2 event,
            // using "unknown" when the exception has no message.
            flow.emit(DownloadProgress(progress = DoubleSource.next(100.0), controlId = control, state = 2,
                                      error = EvidenceError(message = error.message ?: "unknown", cause = error.cause ?: UnknownError("The error could not be identified."))
            ))
            logError(error)
        }
    }

    suspend fun resolveTitles(id: String): List<Metadata> {
        val evidence = runDatabaseCall({ dispatchers.findEvidence(id) }, dispatchers.db, true, false)
            ?: return emptyList()

        val details = evidence.metadata.filterIsInstance<Metadata>()
        val titles = dispatchers.findStructure(evidence.parentId)?.data ?: emptyList()

        // Stored metadata is returned as is unless the parent structure lists more titles than
        // there are entries.
        if (titles.size <= details.size) return details

        // Builds one entry per title, with the value matched by key or left empty, e.g. titles a,
        // b, c with stored a=1 give a=1, b="", c="".
        return titles.map { title ->
            Metadata(key = title.toString(), value = details.find { it.key == title }?.value ?: "")
        }
    }

    suspend fun loadCatalogs(id: String): List<CatalogDataSource> {
        val results = runDatabaseCall({ dispatchers.findAllEvidence(id) }, dispatchers.db, true, false)
        // Every stored entry for the id becomes a data source marked as synchronized.
        return results.map { evidence ->
            CatalogDataSource(
                sourceId = evidence.id,
                metadata = evidence.metadata.filterIsInstance<Metadata>(),
                value = evidence.value,
                parentId = evidence.parentId,
                isSynchronized = true
            )
        }
    }

}
