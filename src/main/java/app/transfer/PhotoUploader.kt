/*
 * Uploads photos for rejected sub-form rows to S3 through TransferUtility and, once a transfer
 * completes, registers the new capture with the reports API. Rows come from the DAO in endpoint,
 * either all at once in syncPendingUploads or one at a time by photo id. Each row is resumed by
 * its stored transfer id or started afresh, and startUpload writes the new transfer id and key
 * back to the row. The class is its own TransferListener, so S3 callbacks launch into scope and
 * hand off to ProgressUpdater and StateChangeHandler, while sendPendingReport marks the row
 * completed, posts it and deletes it on a non-blank reply. transferLock orders the row update in
 * startUpload before the lookup in sendPendingReport, and the three shared flows tell observers
 * about progress, per-photo results and transfer states.
 */
package app.transfer

import android.content.Context
import android.net.Uri
import app.api.rejected.RejectApi
import app.crashreport.RejectedSubFormDao
import app.data.entity.RejectedSubFormEntity
import app.data.upload.UploadSource
import app.database.AccountDao
import app.remote.ApiClientFactory
import app.remote.ApiService
import app.remote.ApiServiceType
import app.runtime.CursorUtil
import app.support.ExceptionFormatter
import app.upload2.FormStatusUpdater
import app.upload2.getTransferUtility
import app.data.BundleUtil
import app.util.Logger
import app.util.StringUtils
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.services.s3.model.ObjectMetadata
import com.solbeno.data.source.remote.models.form.rejected.SubFormReviewDTO
import com.solbeno.data.source.remote.models.form.rejected.SubFormReviewRqsDTO
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.awaitResponse

class PhotoUploader(
    private val context: Context,
    private val settings: AccountDao,
    private val scope: CoroutineScope,
    val endpoint: RejectedSubFormDao,
    private val reportsHolder: ApiService
) : TransferListener, FormStatusUpdater {

    /**
     * Signals only that something changed and carries no data; with no replay or buffer, an emit
     * made while nothing collects is dropped.
     */
    override val progressFlow = MutableSharedFlow<Unit>()
    /**
     * Pairs a photo id with a code; sendPendingReport emits -1L for a photo whose report was
     * accepted and whose row was deleted.
     */
    override val errorFlow = MutableSharedFlow<Pair<String, Long>>()
    /**
     * Receives every non-null TransferState from onStateChanged, before StateChangeHandler runs
     * for it.
     */
    override val statusFlow = MutableSharedFlow<Any>()

    // Held while a new upload stores its transfer id, so a quick COMPLETED looks up the row after it.
    private val transferLock = Mutex()

    /**
     * Rows are handled one after another, with a one-second pause before each. A COMPLETED row
     * already has its file in S3, so only its report is sent again; any other status goes through
     * resume or start. An exception from any row is logged and ends the pass, leaving the
     * remaining rows for a later call.
     */
    override suspend fun syncPendingUploads() {
        try {
            val pendingTasks = endpoint.getAllRejectedSubForms()
            pendingTasks.forEach { task ->
                delay(1000)
                when (task.status) {
                    "COMPLETED" -> {
                        val taskId = task.transferId.toIntOrNull() ?: return
                        sendPendingReport(taskId)
                    }

                    else -> resumeOrStartUpload(task)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override suspend fun uploadPhoto(photoId: String) {
        try {
            // An unknown photo id does nothing.
            val pendingTask = endpoint.findByPhotoId(photoId) ?: return
            resumeOrStartUpload(pendingTask)
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    // Resumes the transfer if S3 still knows it, otherwise starts a new upload
    private suspend fun resumeOrStartUpload(task: RejectedSubFormEntity) {
        val transferUtility: TransferUtility = context.getTransferUtility()
        Logger.log("s3_x instance " + transferUtility.hashCode())
        // A transfer id that doesn't parse as an Int can't be looked up in TransferUtility, so it
        // goes straight to a new upload.
        val taskId = task.transferId.toIntOrNull()
        Logger.log("s3_x uploadPhoto " + task.transferId + " -  " + task.status)
        if (taskId != null) {
            val transferObserver = transferUtility.getTransferById(taskId)
            Logger.log("s3_x transferObserver $transferObserver  ")
            if (transferObserver != null) {
                // When resume returns null the transfer can't continue and a fresh upload replaces
                // it; otherwise this object is attached as listener so the resumed transfer's
                // callbacks reach it.
                val s3ResumeUpload = transferUtility.resume(taskId)
                if (s3ResumeUpload == null) {
                    this.startUpload(task)
                } else {
                    s3ResumeUpload.setTransferListener(this)
                }
            } else {
                this.startUpload(task)
            }

        } else {
            this.startUpload(task)
        }
    }

    suspend fun sendPendingReport(taskId: Int) {
        // The row stays marked COMPLETED even if the report below fails, so a later
        // syncPendingUploads resends only the report. A transfer id with no row ends the call.
        val pendingTask = transferLock.withLock {
            endpoint.markCompleted(taskId.toString())
            endpoint.findByTransferId(taskId.toString())
        } ?: return

        // reportsHolder must be an ApiClientFactory or this cast throws, outside the try below.
        // The RejectApi is built once and cached in sApi for later calls.
        val apiHolder = reportsHolder as ApiClientFactory
        val service: RejectApi = apiHolder.sApi ?: ApiClientFactory.retrofitFor(
            ApiServiceType.REPORTS
        ).create(RejectApi::class.java).also { apiHolder.sApi = it }
        progressFlow.emit(Unit)

        try {
            // A row with a rejected photo URL is a recapture and posts the old URL with the new S3
            // key; a row without one posts its capture, group and rejection ids with the key
            // instead.
            val isEmpty = StringUtils.isEmpty(pendingTask.rejectedPhotoURL)
            val submitDate = pendingTask.updateDate
            val response = if (!isEmpty) {
                service.registerRecapture(
                    SubFormReviewDTO(
                        rejectedURL = pendingTask.rejectedPhotoURL,
                        newURL = pendingTask.s3Key,
                        description = pendingTask.observation,
                        recaptureDate = CursorUtil.formatDate(submitDate),
                        latitude = pendingTask.latitude,
                        longitude = pendingTask.longitude
                    ), settings.deviceId()
                ).awaitResponse()
            } else {
                service.registerEmptyCapture(
                    SubFormReviewRqsDTO(
                        imageUrl = pendingTask.rejectedPhotoURL,
                        groupCaptureId = pendingTask.groupCaptureId,
                        captureId = pendingTask.captureId,
                        rejectionId = pendingTask.rejectionId,
                        s3Key = pendingTask.s3Key,
                        location = pendingTask.observation,
                        submitDate = CursorUtil.formatDate(submitDate),
                        latitude = pendingTask.latitude,
                        longitude = pendingTask.longitude
                    ), settings.deviceId()
                ).awaitResponse()
            }

            val message = response.body()

            // A null or blank body counts as failure: the error text, with a timestamp and the
            // error body, is saved on the row, which is not deleted.
            if (message == null || message.isBlank()) {
                val photoIdStr = pendingTask.photoId
                val infoMsg =
                    "Invalid server response. " + LocalDateTime.now() + "\n" + message + "\nError:  " + response.errorBody()?.string()
                endpoint.saveUploadError(photoIdStr, infoMsg)
            } else {
                // Only an accepted report deletes the row, so later syncs no longer see it.
                BundleUtil.onUploadCompleted(context, pendingTask.photoId)
                endpoint.deleteByPhotoId(pendingTask.photoId)
                errorFlow.emit(Pair(pendingTask.photoId, -1L))
            }
            System.gc()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    private suspend fun startUpload(task: UploadSource) {
        // The file comes from the path part of imageUri; a null path or an unreadable file skips
        // the upload.
        val filePath = Uri.parse(task.imageUri).path
        val file = filePath?.let(::File)
        if (file == null || !file.canRead()) {
            // Receives the transfer id, not the photo id. A row not yet uploaded has transferId ""
            // (shared by every new row), so no error is saved for it, as in app.upload.PhotoUploader.
            val transferId = task.transferId.toIntOrNull()
            if (transferId != null) return this.emitMissingFileError(transferId)
            // Progress still emits so observers refresh even though nothing was saved.
            progressFlow.emit(Unit)
            return
        }
        Logger.log("s3_x starNewUpload " + task.transferId + " -  " + task.status)

        val transferUtility: TransferUtility = context.getTransferUtility()

        val imagePath = task.imageUri
        val fileName = try {
            imagePath.split("/").last()
        } catch (e: Exception) {
            throw NullPointerException("Cant get image name -> ${imagePath}")
        }

        val type = settings.companyId()
        val name = settings.deviceId()
        // For example company 7, device abc and an imageUri ending in /IMG_1.jpg give the key
        // Capsulas/7-abc-IMG_1.jpg.
        val s3Key = "Capsulas/$type-$name-$fileName"
        // Tags the S3 object with the company and device ids
        val metadata = ObjectMetadata()
        metadata.addUserMetadata(
            "x-amz-tagging",
            "Empresa=${settings.companyId()}&Dispositivo=${settings.deviceId()}"
        )
        // With no observer nothing is recorded, so the row keeps its old transfer id.
        // The listener goes in with the upload, so a transfer that ends at once is still reported.
        transferLock.withLock {
            val observer = transferUtility.upload(s3Key, file, metadata, null, this) ?: return

            val id = observer.id
            val photoId = task.photoId
            val key = observer.key
            // Stores the new transfer id and key against the photo id; resumeOrStartUpload and
            // sendPendingReport later find the row by that transfer id.
            endpoint.updateTransfer(id.toString(), key, photoId)
        }
    }

    /**
     * The number passed in goes into both the message and the error row key; progress emits
     * afterwards so observers see the saved error.
     */
    private suspend fun emitMissingFileError(photoId: Int) {
        val fileNotExist =
            "The file either does\u2019t exist or the current user does\u2019t possess the read permission on the image: %s".format(
                photoId
            )

        val photoIdStr = photoId.toString()
        endpoint.saveUploadError(photoIdStr, fileNotExist)
        progressFlow.emit(Unit)
    }

    /**
     * Nothing is released here; scope is passed in and is not cancelled by this class.
     */
    override fun destroy() {}

    /**
     * Listener callbacks aren't suspend functions, so the DAO write and the emit are launched in
     * scope; the error is saved under the transfer id as a string.
     */
    override fun onError(id: Int, ex: Exception?) {
        Logger.logError(null, "s3_x onError $id  $ex")
        val errorBody = if (ex != null) {
            ExceptionFormatter.format(ex)
        } else {
            "An error occurred but no exception was returned"
        }
        this.scope.launch {
            endpoint.saveUploadError(id.toString(), errorBody)
            progressFlow.emit(Unit)
        }
    }

    /**
     * Each callback launches a separate coroutine carrying the byte counts and the transfer id.
     */
    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        this.scope.launch {
            ProgressUpdater(bytesCurrent, bytesTotal, id, this@PhotoUploader).update()
        }
    }

    /**
     * A null state is ignored. Within one coroutine the state is emitted on statusFlow before
     * StateChangeHandler handles it, so a slow collector delays the handling.
     */
    override fun onStateChanged(id: Int, state: TransferState?) {
        if (state == null) {
            return
        }
        scope.launch {
            statusFlow.emit(state)
            StateChangeHandler(id, state, this@PhotoUploader).handle()
        }
    }

    /**
     * These FormStatusUpdater members do nothing in this class.
     */
    override suspend fun flushPending() = Unit

    override suspend fun handleEvent(event: String) = Unit

    override suspend fun onRemoteDeleted(photoId: String) = Unit

    override suspend fun onRemoteUpdated(remote: String) = Unit
}
