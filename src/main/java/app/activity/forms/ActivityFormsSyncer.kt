/*
 * Synchronizes device activities and their forms with the remote services. syncActivities fetches
 * the device's activities and passes them to the repository. For each activity, one transaction
 * reads its captured forms, saves preloaded data for their profiles, finds form ids missing from
 * the Form table and, if any are missing, stores downloaded catalogs. It then reports statuses
 * through pushActivityStatuses and returns the repository's captured-form rows on every path,
 * including failures.
 */
package app.activity.forms

import app.account.AccountDao
import app.activity.db.IdListStatement
import app.activity.db.StatusUpdateStatement
import app.activity.repository.ActivityRepository
import app.capture.db.FormDao
import app.coroutine.CoroutineUtils
import app.coroutine2.AppDatabase
import app.forms.model.CapturedFormView
import app.logging.Logger
import app.remote.ApiClientFactory
import app.remote.ApiService
import app.remote.ApiServiceType
import app.runtime.CursorUtil
import app.support.Closer
import app.support.PlaceholderUtil
import app.sync.FormSyncRepository
import api.device.DeviceApi
import com.solbeno.data.source.remote.models.activities.ActivityDTO
import com.solbeno.data.source.remote.models.activities.ActivityStatusDTO
import retrofit2.awaitResponse
import kotlin.coroutines.cancellation.CancellationException
import androidx.room.withTransaction

/**
 * The parameter names do not match their roles: clock supplies deviceId and companyId, dispatchers
 * is the activity repository, tellaTra stores forms and catalogs, and transactionRunner runs Room
 * transactions. Every method casts apiProvider to ApiClientFactory, so any other ApiService fails
 * with ClassCastException.
 */
class ActivityFormsSyncer(
    private val apiProvider: ApiService,
    private val clock: AccountDao,
    val dispatchers: ActivityRepository,
    private val tellaTra: FormSyncRepository,
    private val transactionRunner: AppDatabase
) {

    /** The activities kept on the device. */
    val activityRepository: ActivityRepository get() = dispatchers

    // ---------------------------------------------------------------------------
    // Preloaded data
    // ---------------------------------------------------------------------------

    suspend fun savePreloadedData(profileIds: List<Long>) {
        // Returns without a request when the list is empty or holds only zeros; otherwise the
        // whole list is sent as given.
        if (profileIds.filter { it != 0L }.isEmpty()) return
        val preloadedForms =
            (apiProvider as ApiClientFactory).getEvidenceFormsApi().getPreloadedData(profileIds)
        preloadedForms.forEach { tellaTra.savePreloadedData(it) }
    }

    // ---------------------------------------------------------------------------
    // Activity ID extraction
    // ---------------------------------------------------------------------------

    suspend fun loadActivityIds(activityId: Long): List<Long> {
        val rows =
            CoroutineUtils.execute<List<CapturedFormView>, FormDao>(
                FormDao(1, activityId),
                dispatchers.dao.database,
                true,
                false
            )
        // Yields one id per returned captured-form row, in query order.
        return rows.map { it.id }
    }

    // ---------------------------------------------------------------------------
    // Main sync
    // ---------------------------------------------------------------------------

    suspend fun syncActivities(): List<ActivityDTO>? {
        val apiClientFactory = apiProvider as ApiClientFactory
        // The device API is built once from the SERVICES retrofit and cached on the factory for
        // later calls.
        val deviceApi = apiClientFactory.deviceApi
            ?: ApiClientFactory.retrofitFor(ApiServiceType.SERVICES)
                .create(DeviceApi::class.java)
                .also { apiClientFactory.deviceApi = it }

        return try {
            val response = deviceApi.getDeviceActivity(clock.deviceId()).awaitResponse()
            // A response without a body skips all syncing and just returns the stored rows.
            val envelope = response.body() ?: return dispatchers.loadCapturedFormRows()
            dispatchers.syncActivityData(envelope)

            for (activity in envelope.activities) {
                val activityId = activity.id
                // Each activity has its own transaction, so an exception rolls back only the
                // current one while earlier activities stay committed.
                transactionRunner.withTransaction {
                    val db = tellaTra.formDao.database

                    val capturedForms = CoroutineUtils.execute<List<CapturedFormView>, FormDao>(
                        FormDao(10, activityId), db, true, false
                    )
                    val formIds = capturedForms.map { it.id }
                    val profileIds = capturedForms.map { it.profileId }

                    savePreloadedData(profileIds)

                    // One placeholder is appended per form id and the ids are bound as arguments,
                    // so three ids give three placeholders.
                    val builder = Closer.startBuilder("SELECT id FROM Form WHERE id IN (")
                    PlaceholderUtil.appendPlaceholders(formIds.size, builder)
                    val placeholder = builder.append(")").toString()

                    val existingFormIds = CoroutineUtils.execute<List<Long>, IdListStatement>(
                        IdListStatement(placeholder, 7, formIds), db, true, false
                    )

                    // Set difference: formIds [4, 5, 6] with existing [4, 6] leaves [5]; duplicate
                    // ids collapse.
                    val missingFormIds = formIds.toMutableSet().also { ids ->
                        ids.removeAll(existingFormIds.toSet())
                    }.toList()

                    Logger.info(
                        "fetchActivityFormsBy ... " + missingFormIds + "  profile ids " + profileIds + " --- " + formIds + " -- " + existingFormIds
                    )

                    if (missingFormIds.isEmpty()) return@withTransaction

                    val catalogResponse = (apiProvider as ApiClientFactory)
                        .getEvidenceFormsApi()
                        .getFormCatalogs(formIds)
                        .awaitResponse()
                    // Any status but 200 leaves this activity without catalogs without failing the
                    // sync.
                    if (catalogResponse.raw().code != 200) return@withTransaction

                    val catalogData = catalogResponse.body() ?: emptyList()
                    tellaTra.syncForms(catalogData, false)
                    tellaTra.saveCatalogs(catalogData.flatMap { it.catalogs ?: emptyList() })
                }
            }

            if (envelope.activities.isNotEmpty()) {
                // Runs after all transactions have finished.
                pushActivityStatuses(envelope.activities, 3)
            }

            dispatchers.loadCapturedFormRows()
        } catch (e: Exception) {
            // Cancellation is rethrown so it is not handled as an ordinary sync failure.
            if (e is CancellationException) throw e
            Logger.info("syncActivities failed: " + e)
            dispatchers.loadCapturedFormRows()
        } ?: dispatchers.loadCapturedFormRows()
    }

    // ---------------------------------------------------------------------------
    // Remote count
    // ---------------------------------------------------------------------------

    suspend fun fetchActivityCount(): Int {
        // Failures and a null body both yield 0, so callers cannot tell an error from an empty
        // count.
        var count = 0
        try {
            val response = (apiProvider as ApiClientFactory)
                .getSyncFormsApi()
                .getUnassignedCount(clock.deviceId())
                .awaitResponse()
            val body = response.body()
            if (body != null) count = body
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        }
        return count
    }

    // ---------------------------------------------------------------------------
    // Status push
    // ---------------------------------------------------------------------------

    suspend fun pushActivityStatuses(activities: List<ActivityDTO>, status: Int) {
        val syncFormsApi = (apiProvider as ApiClientFactory).getSyncFormsApi()

        // Builds one status per activity, all sharing the same device, company, status code and
        // current date.
        val statuses = activities.map { activity ->
            ActivityStatusDTO(
                activity.id,
                activity.formsIds,
                clock.deviceId(),
                activity.internalId,
                "00000000-0000-0000-0000-000000000000",
                clock.companyId(),
                status,
                CursorUtil.currentDate()
            )
        }

        val response = syncFormsApi.updateActivityStatus(statuses, clock.deviceId(), status)
            .awaitResponse()
        // Any body other than an explicit true, null included, leaves local statuses unchanged.
        if (java.lang.Boolean.TRUE != response.body()) return

        // Each activity's local status is written by its own statement, outside any transaction.
        for (item in statuses) {
            CoroutineUtils.execute<Unit, StatusUpdateStatement>(
                StatusUpdateStatement(status, 1, item.activityId),
                dispatchers.dao.database,
                false,
                true
            )
        }
    }
}
