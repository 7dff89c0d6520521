/*
 * Pushes local activity progress to a remote service and keeps a few pieces of local state in step
 * with it. syncPendingActivities reads pending activities, splits them by their local and platform
 * status pair, and hands each group to buildActivityStatuses, which posts one batch and marks rows
 * locally only on a true reply. syncFirebaseToken registers the messaging token when it differs
 * from the stored one. fetchActivityIds sends the local ids to a device-status call and deletes
 * the ids it returns. apiProvider is cast to ApiClientFactory and preferences to AppContextHolder
 * wherever they are used.
 */
package app.sync3

import api.device.DeviceApi
import app.activity.db.StatusUpdateStatement
import app.activity.entity.ActivityEntity
import app.activity.forms.ActivityFormsSyncer
import app.capture.db.FormDao
import app.coroutine2.AppDatabase
import app.forms3.CapturedFormEntity
import app.forms.model.CapturedFormView
import app.media.ApiClient
import app.media.AppContextHolder
import app.remote.ApiClientFactory
import app.remote.ApiService
import app.remote.ApiServiceType
import app.runtime.CursorUtil
import app.storage.queries.DatabaseQueries
import app.support.ContextPrefs
import app.util.AppUtils
import com.solbeno.data.source.remote.models.activities.ActivityStatusDTO
import com.solbeno.data.source.remote.models.auth.FirebaseTokenRequest
import kotlinx.coroutines.tasks.await
import retrofit2.awaitResponse
import java.time.LocalDateTime
import java.util.UUID

class ActivitySyncManager(
    private val localDataSource: AppDatabase,
    private val repository: ActivityFormsSyncer,
    private val preferences: ApiClient,
    private val apiProvider: ApiService,
) {
    /**
     * Queried fresh on each call; buildActivityStatuses calls it once per activity and once more
     * for the request.
     */
    fun getCurrentUserId(): Long = localDataSource.database.getAccountDao().getUserId()

    /**
     * Builds one DTO per activity and sends them all in a single request. Each activity's status
     * is then written back locally only when the reply body is true, so a false or failed reply
     * leaves the rows pending for the next run.
     */
    suspend fun buildActivityStatuses(
        forms: List<CapturedFormEntity>,
        activities: List<ActivityEntity>,
        statusCode: Int,
    ) {

        val dao = localDataSource.database.getCatalogDao()
        val syncManager = with(apiProvider as ApiClientFactory) { getSyncFormsApi() }
        val statuses = mutableListOf<ActivityStatusDTO>()
        activities.forEach { activity ->
            val form = forms.find { it.activityId == activity.entityId }
            // Activities without a captured form report an all-zero capture id.
            val captureId = form?.captureId ?: UUID(0, 0).toString()
                // Picks the reported date by code: 4 takes the capture start date, 5 the last
                // update date, and any other code or a missing form falls back to now.
                val syncDate = when (statusCode) {
                4 -> form?.captureStartDate ?: LocalDateTime.now()
                5 ->
                    form?.lastUpdateDate ?: LocalDateTime.now()

                    else -> LocalDateTime.now()
            }
            // Loads the activity's captured form views; only their ids go into the DTO.
            val data = CoroutineUtils.execute<List<CapturedFormView>>(
                dao.db,
                true,
                false,
                FormDao(1, activity.entityId)
            )
            val dto = ActivityStatusDTO(
                activity.entityId,
                data.map { it.id }, getCurrentUserId(),
                activity.internalId, captureId,
                localDataSource.database.getAccountDao().companyId(), statusCode,
                CursorUtil.format(syncDate)
            )
            statuses.add(dto)
        }


        // Request and local-update exceptions are only logged, so the caller cannot tell that a
        // batch failed.
        try {
            val x = syncManager.updateActivityStatus(
                statuses, getCurrentUserId(), statusCode
            ).awaitResponse()
            // body() is nullable, so comparing with true treats a null body as failure.
            if (x.body() == true) {
                statuses.forEach {
                    CoroutineUtils.execute<Unit>(
                        dao.db,
                        false,
                        true,
                        StatusUpdateStatement(statusCode, 1, it.activityId)
                    )

                }
            }
        } catch (e: Exception) {
            Logger.error(e)

        }
    }

    /**
     * The status update for a positive userId runs before the pending query, so that query sees
     * its effect. The three filters need different status pairs, so each activity lands in at most
     * one batch, and the batches go out one after another.
     */
    suspend fun syncPendingActivities(userId: Long) {
        val dao = localDataSource.database.getCatalogDao()

        if (userId > 0) {
            CoroutineUtils.execute<Unit>(
                dao.db, false, true,
                StatusUpdateStatement(1, 0, userId)
            )
        }
        val pendingActivities = CoroutineUtils.execute<List<ActivityEntity>>(
            dao.db, true, false, DatabaseQueries(dao, 22)
        )
        if (pendingActivities.isNotEmpty()) {
            // Local 0 with platform 3 is reported with code 4, using each activity's captured form
            // when one exists.
            val stage1 = pendingActivities.filter { it.activityStatus == 0 && it.platformActivityStatus == 3 }
            if (stage1.isNotEmpty()) {
                val subFormDao = localDataSource.database.getSubFormDao()
                val forms = mutableListOf<CapturedFormEntity>()
                stage1.forEach { act ->
                    subFormDao.getCapturedForm(act.entityId)
                        ?.let { forms.add(it) }
                }
                buildActivityStatuses(forms, stage1, 4)
            }

            // Local 1 with platform 4 is reported with code 5 and its captured forms.
            val stage2 = pendingActivities.filter { it.activityStatus == 1 && it.platformActivityStatus == 4 }
            if (stage2.isNotEmpty()) {
                val subFormDao = localDataSource.database.getSubFormDao()
                val forms = mutableListOf<CapturedFormEntity>()
                stage2.forEach { act ->
                    subFormDao.getCapturedForm(act.entityId)
                        ?.let { forms.add(it) }
                }
                buildActivityStatuses(
                    forms, stage2, 5
                )
            }
            val stage3 = pendingActivities.filter { it.activityStatus == 1 && it.platformActivityStatus == 3 }
            if (stage3.isNotEmpty()) {
                // No forms are passed, so every DTO here gets the fallback capture id and the
                // current time as its date.
                buildActivityStatuses( emptyList(),stage3, 5)
            }
        }
    }

    suspend fun syncFirebaseToken() {
        try {
            // A missing or unreadable stored token counts as empty.
            val oldToken = try {
                ContextPrefs.sharedPrefs((preferences as AppContextHolder).context)
                    .getString("firebase_token", "") as String
            } catch (e: Exception) {
                ""
            }
            val currentToken = AppUtils.getFirebaseMessaging().token.await()

            // True only when a non-blank stored token equals the current one, in which case
            // registration is skipped.
            val tokenChanged = !oldToken.isNullOrBlank() && currentToken == oldToken
            Logger.info("token ->  $tokenChanged ->  $currentToken\nlastToken -> $oldToken")
            if (tokenChanged) {
                return
            }

            val syncService = (apiProvider as ApiClientFactory).getEvidenceApi()
            val response = syncService.registerFirebaseToken(
                FirebaseTokenRequest(
                    getCurrentUserId(),
                    currentToken
                )
            )?.awaitResponse()
                ?: return

            // On an HTTP failure the token is not stored, so the next call tries again.
            if (!response.raw().isSuccessful) { Logger.log(null, "firebase_ ${response.errorBody()?.string()}")
                return }

            val registered = response.body() ?: return

            Logger.info("firebase_ $registered")
            // The token is saved only on a true reply, so a false reply leads to re-registration
            // next time.
            if (registered) {
                try {
                    val editor = ContextPrefs.sharedPrefs((preferences as AppContextHolder).context).edit()
                    editor.putString(
                        "firebase_token",
                        currentToken
                    ).apply()
                    editor.apply()
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        } catch (e: Exception) {
            Logger.log(e, "firebase_ token error: ${e.message}")
        }
    }

    /**
     * Returns the ids the server sends back after deleting them locally. It returns an empty list
     * when the body is null, the response failed or the list is empty. Network exceptions
     * propagate to the caller.
     */
    suspend fun fetchActivityIds(): List<Long> {
        val dao = localDataSource.database.getCatalogDao()
        val apiFactory = apiProvider as ApiClientFactory
        var deviceApi = apiFactory.deviceApi
        // Creates the DeviceApi once and caches it on the factory for later calls.
        if (deviceApi == null) {
            deviceApi = ApiClientFactory.getClient(ApiServiceType.SERVICES)
                .create(DeviceApi::class.java)
            apiFactory.deviceApi = deviceApi
        }
        val localIds = CoroutineUtils.execute<List<Long>>(
            dao.db, true, false,
            DatabaseQueries(27)
        )

        val response =
            deviceApi.verifyDeviceStatus(
                    localIds, getCurrentUserId()
            ).awaitResponse()

        val newIds = response.body() ?: return emptyList()

        if (!response.isSuccessful || newIds.isEmpty()) return emptyList()

        dao.deleteActivities(newIds)
        return newIds
    }

    suspend fun reportActivityCount() {
        // Stores the count from the forms syncer under ApiClient.ACTIVITY_COUNT.
        val count = repository.fetchActivityCount()
        (preferences as AppContextHolder).store(ApiClient.ACTIVITY_COUNT, count)
    }
}
