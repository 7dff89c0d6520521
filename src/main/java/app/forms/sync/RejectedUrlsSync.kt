/*
 * Keeps a local table of rejected sub-form photo URLs in step with a remote reject service and
 * hands the rows out as presentation models. Reads go straight to the DAO, and each entity is
 * converted through RejectedUrlMapper. reportRejectedUrls fetches the user's rejects, keeps only
 * some sub-form types, deletes local rows the server no longer lists, inserts new ones and then
 * returns the whole table.
 */
package app.forms.sync

import app.account.AccountDao
import app.api.rejected.RejectApi
import app.crashreport.RejectedSubFormDao
import app.data.entity.RejectedSubFormEntity
import app.forms.model.RejectedSubFormUi
import app.logging.Logger
import app.mapper.rejected.RejectedUrlMapper
import app.remote.ApiClientFactory
import app.remote.ApiService
import app.remote.ApiServiceType
import retrofit2.awaitResponse

// The mapper is injected but its mapping functions are called statically.
class RejectedUrlsSync(
    private val accountDao: AccountDao,
    private val rejectApi: ApiService,
    apiService: RejectedUrlMapper,
    val rejectedUrlDao: RejectedSubFormDao
) {

    /**
     * Only reads rows already stored; any exception is logged and gives an empty list.
     */
    suspend fun syncRejectedUrls(): List<RejectedSubFormUi> {
        try {
            println()
            return rejectedUrlDao.getAllRejectedSubForms().map {
                RejectedUrlMapper.toPresentation(it)
            }
        } catch (t: Exception) {
            Logger.logError(t)
        }
        return emptyList()
    }

    suspend fun fetchRejectedUrl(url: String): RejectedSubFormUi? {
        try {
            println()
            val result = rejectedUrlDao.fetchUrl(url)
            // No stored row for this URL gives null, the same result as an exception.
            if(result == null){
                return null
            }
            return RejectedUrlMapper.toPresentation(result)
        } catch (t: Exception) {
            Logger.logError(t)
        }
        return null
    }

    suspend fun reportRejectedUrls(): List<RejectedSubFormUi> {

        try {
            println()

            // the reject service is created once and cached on the client
            val apiClient = rejectApi as ApiClientFactory
            // The service is built on first use and stored on the factory, so later calls reuse
            // it.
            var service = apiClient.rejectApi
            if (service == null) {
                service = ApiClientFactory.getClient(ApiServiceType.REPORTS).create(RejectApi::class.java)
                apiClient.rejectApi = service
            }

            val result = service
                .fetchEmptyRejects(accountDao.getUserId().toString())
                .awaitResponse()

            val body = result.body()
            // A response without a body leaves the table untouched and returns what is stored.
            if (body == null) {
                return rejectedUrlDao.getAllRejectedSubForms().map { RejectedUrlMapper.toPresentation(it) }
            }

            // Only items whose subFormType is one of these four strings are kept, so local rows
            // for any other type end up in the delete set below.
            val urlsList = body.rejectedURLs.filter { item ->
                item.subFormType in listOf("2", "9", "7", "8")
            }

//            retrieve all the rejectedURLS from the DB
            val localAllRejectedSubForms = rejectedUrlDao.getAllRejectedSubForms().map { item ->
                item.rejectedPhotoURL
            }.toMutableSet()

//            extract all the urls that were not returned by the API
            localAllRejectedSubForms.removeAll(urlsList.map { item ->
                item.rejectedPhotoURL
            })

//            remove urls that were not returned by the API
            if (localAllRejectedSubForms.isNotEmpty()) {
                // Set difference: local {a, b, c} minus remote {b, d} leaves {a, c} to delete.
                rejectedUrlDao.deleteByRejectedPhotoUrls(rejectedPhotoUrls = localAllRejectedSubForms.toList())
            }

            for (item in urlsList) {
                Logger.log(msg = "RejectedId: ${item.rejectionId}")
                val dbUrlItem = rejectedUrlDao.fetchUrl(item.rejectedPhotoURL)
                // Only URLs not yet stored are inserted, so a URL repeated in the response is
                // inserted once.
                if(dbUrlItem == null){
                    rejectedUrlDao.insertNewRejectedSubForm(RejectedUrlMapper.toEntity(item))
                }
            }

            // Re-reads the table so the result includes the deletes and inserts above.
            return rejectedUrlDao.getAllRejectedSubForms().map { data:RejectedSubFormEntity -> RejectedUrlMapper.toPresentation(data) }

        } catch (e: Exception) {
            Logger.logError(e)
        }

        // Reached after any exception, returning whatever the table holds at that point.
        return rejectedUrlDao.getAllRejectedSubForms().map { data:RejectedSubFormEntity -> RejectedUrlMapper.toPresentation(data) }
    }

}
