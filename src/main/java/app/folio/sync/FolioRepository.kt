/*
 * Loads folio lists for the UI from the local database and refills them from the remote API when
 * the cached list is empty or a refresh is forced. fetchFolios and fetchActivities read entities
 * through CoroutineUtils.withDispatcher and map them to FolioUi. On an empty result, they call
 * refreshFromRemote and then call themselves again. Both fetch methods share retryCount, which
 * allows a download only while the incremented count stays below 2.
 */
package app.folio.sync

import app.account.AccountDao
import app.crashreport.ActionDispatcher
import app.crashreport.DbQueryFunction
import app.database.LocalDatabase
import app.folio.FolioUi
import app.folio.model.ActivityInfoEntity
import app.folio.model.FolioEntity
import app.log.Logger
import app.remote.ApiClientFactory
import app.remote.ApiService
import app.util.CoroutineUtils
import app.util.StringUtils
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class FolioRepository(
    val database: LocalDatabase,
    val settings: AccountDao,
    val apiClient: ApiService
) {
    /**
     * Reset to 0 by a forced fetch or when refreshFromRemote gives up. Starting from 0, a cache
     * that stays empty goes: the count becomes 1 and a download runs, the fetch recurses, then the
     * count becomes 2, is reset to 0 and an empty list is returned.
     */
    var retryCount = 0

    suspend fun fetchFolios(forceRefresh: Boolean): List<FolioUi> {
        if (!forceRefresh) {
            // The query result is cast to List<FolioEntity> without a check.
            val entityList = CoroutineUtils.withDispatcher(
                DbQueryFunction(database, 24),
                database.dispatcher,
                forToken = true,
                addToQueue = false
            ) as List<FolioEntity>
            val folioList = entityList.toFolioUis()
            if (folioList.isNotEmpty()) return folioList
        } else {
            // A forced fetch skips the cache read and resets the counter so the download below is
            // allowed.
            retryCount = 0
        }
        return if (refreshFromRemote()) fetchFolios(false) else emptyList()
    }

    suspend fun fetchActivities(forceRefresh: Boolean): List<FolioUi> {
        if (!forceRefresh) {
            val entityList = CoroutineUtils.withDispatcher(
                DbQueryFunction(database, 23),
                database.dispatcher,
                forToken = true,
                addToQueue = false
            ) as List<FolioEntity>
            // Same flow as fetchFolios, but the rows are mapped without their activity data.
            val activityList = entityList.toFolioUisWithoutActivity()
            if (activityList.isNotEmpty()) return activityList
        } else {
            retryCount = 0
        }
        return if (refreshFromRemote()) fetchActivities(false) else emptyList()
    }

    suspend fun refreshFromRemote(): Boolean {
        retryCount = retryCount + 1
        if (retryCount < 2) {
            // The cast requires apiClient to be an ApiClientFactory.
            val remoteFolios = (apiClient as ApiClientFactory).getEvidenceFormsApi()
                .getFolios(settings.deviceId())
            // dateSync must parse as an ISO offset date-time; it is converted to the device's
            // local time, and a parse failure throws out of the whole refresh.
            val entities = remoteFolios.map { f ->
                val sinceDateTime = OffsetDateTime.parse(f.dateSync)
                    .atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
                val sync = f.serviceInfo
                // A folio with null serviceInfo is stored with no activity.
                val activityInfo = sync?.let { incidentInfo ->
                    ActivityInfoEntity(incidentInfo.id, incidentInfo.title, incidentInfo.externalId)
                }
                FolioEntity(
                    folio = f.folio,
                    idForm = f.idForm,
                    formName = f.formName,
                    dateSync = sinceDateTime,
                    serviceInfo = activityInfo
                )
            }
            CoroutineUtils.withDispatcher(
                ActionDispatcher(14, database, entities),
                database.dispatcher,
                forToken = false,
                addToQueue = true
            )
            return true
        }
        // Reached on the second attempt: the counter resets so a later call can download again,
        // and false makes the caller return an empty list.
        retryCount = 0
        return false
    }

    /**
     * A folio without an activity maps to id 0 and empty activity and externalId strings.
     */
    private fun List<FolioEntity>.toFolioUis(): List<FolioUi> {
        return this.map { f ->
            val entry = f.serviceInfo
            FolioUi(
                id = entry?.id ?: 0,
                folio = f.folio,
                formName = f.formName,
                date = formatDate(f.dateSync),
                activity = entry?.title ?: "",
                externalId = entry?.externalId ?: ""
            )
        }
    }

    private fun List<FolioEntity>.toFolioUisWithoutActivity(): List<FolioUi> {
        return this.map { f ->
            FolioUi(
                id = 0,
                folio = f.folio,
                formName = f.formName,
                date = formatDate(f.dateSync),
                activity = "",
                externalId = ""
            )
        }
    }

    /**
     * Formats in the medium localized style for Spanish (Mexico) and capitalizes the first letter;
     * any error is logged and "N/D" is shown instead.
     */
    private fun formatDate(dateTime: LocalDateTime): String {
        return try {
            val formatter = DateTimeFormatter
                .ofLocalizedDateTime(FormatStyle.MEDIUM)
                .withLocale(Locale("es", "MX"))
            val formatted = formatter.format(dateTime)
            StringUtils.capitalize(formatted)
        } catch (e: Exception) {
            Logger.logError(e)
            "N/D"
        }
    }
}
