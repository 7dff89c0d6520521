/*
 * Uploads captured forms and their subforms, then reports each form as completed to the server.
 * onCaptureComplete starts one job per capture id and keeps it in jobs. syncFormById links the
 * form to its activity, uploads the subforms one at a time through syncFormsByStatus and
 * handleSyncResponse, and calls processSubmission once the remaining count reaches zero.
 * processSubmission sends the completion status and sets the form to SENT locally. Every state
 * change emits on eventFlow. Failures are written to logRepository as EventUi entries with logType
 * 2 and actionCode 15, and the capture's entry is cancelled and removed from jobs.
 */
package app.worker

import app.account.AccountDao
import app.action.ActionHandler
import app.activitylog.ActivityLogSource
import app.analytics.EventLogger
import app.capture.db.CaptureQueryRunner
import app.concurrent.CoroutineUtils
import app.connection.ConnectionState
import app.coroutine.FormSyncService as CoroutineFormSyncService
import app.crashreport.CapturedSubFormQuery
import app.crashreport.ConfigFetcher
import app.crashreport.SettingsFetcher
import app.event.EventUi
import app.forms3.CapturedFormEntity
import app.forms3.CapturedSubFormEntity
import app.location3.LocationProvider
import app.logging.Logger
import app.notification.NotificationHelper
import app.remote.ApiService
import app.runtime.CursorUtil
import app.subform.CapturedSubFormQuery as SubFormDbTask
import app.support.ExceptionFormatter
import app.support.ResultUtils
import app.sync.SynFormsService as FormSyncService
import app.sync3.ActivitySyncManager
import app.tasks.ApiResponse
import app.tasks.await
import app.time.parse.ContinuationUtils
import app.upload2.FormStatusUpdater
import com.solbeno.data.source.remote.models.sync.Coordinate
import com.solbeno.data.source.remote.models.sync.Data
import com.solbeno.data.source.remote.models.sync.FormSyncStatusDTO
import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import data.sync.FormRemoteDataSource
import db.SyncOutcome
import json.adapters.JsonAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import network.CaptureState
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Construction starts work right away: the init block launches three watchers in scope, so scope
 * must already be active when this object is built.
 */
class FormSyncManager(
    private val clock: AccountDao,
    val formLocalDataSource: ConfigFetcher,
    private val subFormLocalDataSource: SettingsFetcher,
    private val remoteApi: FormRemoteDataSource,
    private val apiProviderFactory: ApiService,
    val scope: CoroutineScope,
    val captureState: CaptureState,
    val statusUpdater: FormStatusUpdater,
    val logRepository: ActivityLogSource,
    private val locationSource: LocationProvider,
    private val serializer: JsonAdapter<Any>,
    private val eventLogger: EventLogger,
    private val retryScheduler: CoroutineFormSyncService,
    private val notifier: NotificationHelper,
    val activitySync: javax.inject.Provider<ActivitySyncManager>
) : FormSyncService {

    /**
     * A MutableSharedFlow built with no arguments keeps no replay and no buffer, so an emit is
     * lost when nothing is collecting, and it suspends until every active collector has received
     * it.
     */
    override val eventFlow = MutableSharedFlow<Unit>()
    /**
     * Exposed only through pendingCaptures.
     */
    private val pendingQueue = ConcurrentLinkedQueue<Any>()
    /**
     * Maps a capture id to its upload job. onCaptureComplete checks this map before launching, so
     * a capture already in it gets no second job. The failure paths cancel and remove the entry,
     * and processSubmission clears the whole map when count() returns zero.
     */
    val jobs = ConcurrentHashMap<String, Job>()

    /**
     * Each watcher gets this instance and runs in scope for as long as that scope lives.
     */
    init {
        scope.launch { PendingFlowWatcher(this@FormSyncManager).watch() }
        scope.launch { SentFlowWatcher(this@FormSyncManager).watch() }
        scope.launch { FailedFlowWatcher(this@FormSyncManager).watch() }
    }

    /**
     * Any exception from sendSubmission is logged here, and the job stored under key is cancelled
     * and removed. Nothing is rethrown.
     */
    suspend fun runSyncJob(key: String, id: Long) {
        try {
            sendSubmission(id, key)
        } catch (e: Exception) {
            jobs[key]?.cancel()
            jobs.remove(key)
            Logger.warn(cause = "form_sync_x after exc ${e.toString()}")
        }
    }

    /**
     * Returns without emitting when no form matches captureId. On success it returns early, so the
     * job entry stays in jobs. Only the failure path reaches the cleanup at the end.
     */
    suspend fun syncFormById(captureId: String) {
        val form = formLocalDataSource.fetchByKey(captureId) ?: return

        // A form that is already complete with no subforms left skips association and upload and
        // goes straight to the completion report.
        val noRemaining = ContinuationUtils.countRemaining(subFormLocalDataSource, captureId) == 0
        val isComplete = form.status == FormStatus.COMPLETE || form.status == FormStatus.MANDATORY_COMPLETE

        if (noRemaining && isComplete) {
            processSubmission(captureId)
            eventFlow.emit(Unit)
            return
        }

        try {
            // A positive activityId means the capture must first be linked to that activity. A
            // null body or a false body both throw, so either case reaches the catch below and is
            // logged under the form's name.
            if (form.activityId > 0L) {
                val response = apiProviderFactory.syncFormsApi.associateCapture(
                    clock.deviceId(),
                    form.formId,
                    form.captureId,
                    form.activityId
                ).await()

                val associated = response.body()
                    ?: throw NullPointerException(
                        "Could not associate the form: ${form.formId} with the activity Id: ${form.activityId}. ${response.errorBody()?.string()}"
                    )

                if (!associated) {
                    throw NullPointerException(
                        "Could not associate the form: ${form.formId} with the activity Id: ${form.activityId}. response is False"
                    )
                }
            }

            // The status update runs only after every subform in the query has been tried.
            syncFormsByStatus(captureId)
            statusUpdater.updateStatus(captureId)
            return

        } catch (e: Exception) {
            Logger.error(e)

            // The random UUID keeps activityCode unique even when two entries share the same
            // formatted time.
            val timestamp = CursorUtil.formatTime(LocalDateTime.now()) + "_" + UUID.randomUUID()
            val rowId = "Form_0"
            val logTitle = form.name
            val logBody = logTitle + " | " + ExceptionFormatter.format(e)

            logRepository.saveEntry(
                EventUi(
                    logType = 2,
                    actionCode = 15,
                    activityCode = timestamp,
                    rowId = rowId,
                    data = logBody
                )
            )
        }

        // Reached only after an exception, because the try block returns on success.
        jobs[captureId]?.cancel()
        jobs.remove(captureId)
        eventFlow.emit(Unit)
    }

    /**
     * Sets UPLOAD_FAILED through ActionHandler. If that throws, the error is logged and nothing is
     * emitted. The emit has its own try, so a failed emit cannot undo the status change.
     */
    suspend fun markUploadFailed(captureId: String) {
        try {
            val formDataSource = formLocalDataSource
            val status = FormStatus.UPLOAD_FAILED
            val key = captureId
            CoroutineUtils.execute(
                ActionHandler(formDataSource, status, key, 5),
                formDataSource.store,
                false,
                true
            )
        } catch (e: Exception) {
            Logger.error(e)
            return
        }

        try {
            eventFlow.emit(Unit)
        } catch (e2: Exception) {
            Logger.error(e2)
        }
    }

    /**
     * Builds an id from three parts joined by dashes: the capture start time as twelve digits in
     * the yyMMddHHmmss pattern, the formId, and the value of clock.deviceId().
     */
    suspend fun createSubmissionId(form: CapturedFormEntity): String {
        val timeStr = form.captureStartDate.format(DateTimeFormatter.ofPattern("yyMMddHHmmss"))
        val prefix = timeStr ?: CursorUtil.defaultPrefix()
        val now = clock.deviceId()
        return prefix + "-" + form.formId + "-" + now
    }

    /**
     * Writes the same entry shape as the catch in syncFormById: logType 2, actionCode 15, rowId
     * "Form_0", and data made of the form name and the detail joined by " | ".
     */
    suspend fun logSyncError(form: String, errorDetail: String) {
        val timestamp = CursorUtil.formatTime(LocalDateTime.now()) + "_" + UUID.randomUUID()
        val rowId = "Form_0"
        val logBody = form + " | " + errorDetail
        logRepository.saveEntry(
            EventUi(
                logType = 2,
                actionCode = 15,
                activityCode = timestamp,
                rowId = rowId,
                data = logBody
            )
        )
    }

    /**
     * A subform already stored as SENT is skipped, so running this again for the same subform
     * sends nothing.
     */
    suspend fun handleSyncResponse(subForm: CapturedSubFormEntity, data: Data) {
        val existing = subFormLocalDataSource.fetchForApp(subForm.subFormId, subForm.captureId, "")
        if (existing?.status == SubFormStatus.SENT) return

        val syncApi = apiProviderFactory.syncFormsApi
        val jsonStr = serializer.toJson(data)
        // Strips "0":"1".."10" entries from the serialized payload
        val cleanJson = Regex("\"0\":\"(?:[1-9]|10)\",?").replace(jsonStr, "")
        val body = cleanJson.toRequestBody("application/json".toMediaType())
        val now = clock.deviceId()
        val subFormId = subForm.subFormId
        val captureId = subForm.captureId
        // Type 8 is sent as 2 and type 11 as 7. Every other type is passed through unchanged.
        val typeFlag = when (subForm.type) {
            8 -> 2
            11 -> 7
            else -> subForm.type
        }

        val outcome = syncApi.uploadSubform(body, now, subFormId, captureId, typeFlag).await()
            .let { response ->
                val returnedId = response.body() ?: -999L
                if (returnedId > 0L) {
                    subFormLocalDataSource.saveStatus(SubFormStatus.SENT, subForm.subFormId, subForm.captureId)
                    eventFlow.emit(Unit)

                    val remaining = ContinuationUtils.countRemaining(subFormLocalDataSource, subForm.captureId)
                    Logger.info(cause = "form_sync_x remaining $remaining --  ${subForm.name} -- ")

                    // When this was the last subform left, the form-level completion report starts
                    // from here, after a 500 ms pause.
                    if (remaining == 0) {
                        delay(500L)
                        processSubmission(subForm.captureId)
                    }
                    SyncOutcome(returnedId, cleanJson, true)
                } else {
                    val raw = response.raw()
                    val errorText = response.errorBody()?.string() ?: "No error desc: $raw "
                    val headers = raw.headers

                    val knownId = when {
                        // A duplicate-key rejection gets code 666, so the outcome counts as a
                        // success and logs the payload as its message, and the local status is
                        // set to SENT below.
                        errorText.contains("Violation of UNIQUE KEY", false) -> 666L
                        else -> 0L
                    }

                    // Only the duplicate-key case reaches this branch. It repeats the success
                    // steps: status SENT, an emit, and the completion check.
                    if (knownId > 0L) {
                        subFormLocalDataSource.saveStatus(SubFormStatus.SENT, subForm.subFormId, subForm.captureId)
                        eventFlow.emit(Unit)
                        if (ContinuationUtils.countRemaining(subFormLocalDataSource, subForm.captureId) == 0) {
                            delay(500L)
                            processSubmission(subForm.captureId)
                        }
                    }

                    // Any other failure is logged as a text block holding the HTTP code, the error
                    // text and the values of every response header.
                    val message = when {
                        knownId > 0L -> cleanJson ?: "Json is Null: ..."
                        else -> """
                {
                    code: ${raw.code},
                    message: $errorText,
                    exception: ${headers.names().map { headers[it] }}            
                }
            """.trimIndent()
                    }

                    SyncOutcome(knownId, message, knownId > 0L)
                }
            }

        // The log's rowId gets "SF_" plus the message, which is the cleaned payload on success or
        // the error block on failure. The data field gets the subform name plus the code. For
        // example, returned id 42 gives logType 0 and data "name | 42".
        val logType = if (outcome.success) 0 else 2
        val timestamp = CursorUtil.formatTime(LocalDateTime.now()) + "_" + UUID.randomUUID()
        val activityLabel = "SF_" + outcome.message
        val log = EventUi(
            logType = logType,
            actionCode = 15,
            activityCode = timestamp,
            rowId = activityLabel,
            data = subForm.name + " | " + outcome.code
        )
        logRepository.saveEntry(log)
    }

    /**
     * Loads one subform through SubFormDbTask with key, id and SENT, and returns quietly when
     * there is no entity or buildSyncData gives null. Exceptions from the upload reach runSyncJob.
     */
    suspend fun sendSubmission(id: Long, key: String) {
        val subForm = CoroutineUtils.execute(
            SubFormDbTask(key, id, subFormLocalDataSource, SubFormStatus.SENT),
            subFormLocalDataSource.store,
            true,
            false
        ) as CapturedSubFormEntity? ?: return

        val data = remoteApi.buildSyncData(subForm) as Data? ?: return
        handleSyncResponse(subForm, data)
    }

    /**
     * The subforms are uploaded one after another, with a 1 s pause before each, so three subforms
     * take at least 3 s. A subform whose data comes back null is skipped, and the loop moves on.
     */
    suspend fun syncFormsByStatus(captureId: String) {
        val subForms = CoroutineUtils.execute(
            CapturedSubFormQuery(captureId, subFormLocalDataSource, SubFormStatus.SENT, 1),
            subFormLocalDataSource.store,
            true,
            false
        ) as List<*>
        val iterator = subForms.iterator()
        while (iterator.hasNext()) {
            val subForm = iterator.next() as CapturedSubFormEntity
            delay(1000L)
            val data = remoteApi.buildSyncData(subForm) as Data? ?: continue
            handleSyncResponse(subForm, data)
        }
    }

    /**
     * Runs IntervalCounterUpdater on every call. A sync job is launched only when a network is
     * available and captureId has no job yet.
     */
    override fun onCaptureComplete(captureId: String) {
        Logger.info(cause = "form_sync_x $captureId - " + captureState.networkType)
        scope.launch { IntervalCounterUpdater(this@FormSyncManager).update() }
        if (captureState.networkType != ConnectionState.NOT_AVAILABLE && !jobs.containsKey(captureId)) {
            val job = scope.launch { CompletedFormSyncer(this@FormSyncManager, this, captureId).sync() }
            jobs[captureId] = job
        }
    }

    /**
     * Returns without contacting the server when the form is missing or already SENT. The finally
     * block still emits in the SENT case.
     */
    suspend fun processSubmission(captureId: String) {
        val form = formLocalDataSource.fetchByKey(captureId) ?: return

        try {
            if (form.status == FormStatus.SENT) {
                return
            }

            val location = locationSource.lastLocation

            // The local start time is read in the device zone and converted to UTC. For example,
            // 10:00 in a UTC+2 zone becomes 08:00 with a Z suffix.
            val startDateUtc = form.captureStartDate
                .atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneOffset.UTC)
                .toString()

            val lastUpdateUtc = form.lastUpdateDate
                .atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneOffset.UTC)
                .toString()

            val submissionId = createSubmissionId(form)
            val syncApi = apiProviderFactory.syncFormsApi
            val now = clock.deviceId()
            val formId = form.formId
            val formCaptureId = form.captureId
            val latitude = location.latitude
            val longitude = location.longitude
            val coordinate = Coordinate(latitude, longitude)
            val response: ApiResponse<Unit> = syncApi.markFormCompleted(
                FormSyncStatusDTO(submissionId, startDateUtc, now, formId, formCaptureId, lastUpdateUtc, coordinate)
            ).await()

            eventFlow.emit(Unit)

            // Success is taken from the raw HTTP status. The form is then set to SENT, a
            // DelayedPollTask starts when an activity is linked, and retryScheduler.saveAnswers
            // runs for this capture.
            if (response.raw().isSuccessful) {
                val formDataSource = formLocalDataSource
                val status = FormStatus.SENT
                CoroutineUtils.execute(
                    CaptureQueryRunner(formDataSource, status, form.formId, form.captureId, 1),
                    formDataSource.store,
                    false,
                    true
                )
                if (form.activityId > 0L) {
                    scope.launch { DelayedPollTask(this@FormSyncManager).run() }
                }
                eventFlow.emit(Unit)
                retryScheduler.saveAnswers(captureId)
                eventFlow.emit(Unit)
            } else {
                // Uses the error body text when there is one, otherwise the numeric HTTP code.
                val errorDesc = response.errorBody()?.string() ?: response.raw().code
                logSyncError(form.name, errorDesc.toString())
            }

            eventFlow.emit(Unit)

            // A nonzero count() updates the notification with that number. At zero, this capture's
            // job is cancelled, notification id 5 with a null tag is removed, and every job entry
            // is cleared.
            val pendingCount = formLocalDataSource.count()
            if (pendingCount != 0) {
                notifier.showFormSyncNotification(pendingCount)
            } else {
                jobs[captureId]?.cancel()
                jobs.remove(captureId)
                eventFlow.emit(Unit)
                notifier.notificationManager.cancel(null, 5)
                jobs.clear()
            }

            eventFlow.emit(Unit)
        } catch (exc: Exception) {
            eventFlow.emit(Unit)
            jobs[captureId]?.cancel()
            jobs.remove(captureId)
            logSyncError(form.name, ExceptionFormatter.format(exc))
        } finally {
            eventFlow.emit(Unit)
        }
    }

    /** For AppService: the running upload jobs, the queued captures and the photo uploader. */
    val captureJobs get() = jobs
    val pendingCaptures get() = pendingQueue
    val uploader get() = statusUpdater

    /** Restarts the upload of every capture still COMPLETE or UPLOAD_FAILED. */
    override suspend fun sendPendingForms() = FormCleanupLoop(this).run()

    /** Sends the activity statuses not yet reported. */
    suspend fun sendPendingActivities() = DelayedPollTask(this).run()
}
