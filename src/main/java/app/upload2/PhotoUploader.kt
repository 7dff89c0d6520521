/*
 * Uploads locally stored images to S3 through the AWS TransferUtility and reports results on three
 * shared flows. uploadPending walks the image entities returned for an image id, emitting
 * completion for those already marked COMPLETED and passing the rest to uploadPhoto. uploadPhoto
 * resumes an existing transfer when the entity's transferId is numeric and known, and otherwise
 * falls back to uploadFile to start a new one. Every started or resumed transfer registers this
 * object as its listener, and each callback hands its work to a coroutine launched in scope.
 * finishTransfer closes out a transfer by deleting its record, marking the image COMPLETED and
 * emitting completion once the count query returns zero.
 */
package app.upload2

import app.data.BundleUtil
import android.content.Context
import android.net.Uri
import app.account.AccountDao
import app.capture.db.CaptureDao
import app.capture.db.ChatQuery
import app.capture.db.ImageDao
import app.capture.db.ImageLookupQuery
import app.common.Defaults
import app.logging.Logger
import app.model.ImageEntity
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import le.H_2

class PhotoUploader(
    val context: Context,
    private val deviceInfo: AccountDao,
    val photoRepository: ImageDao,
    private val scope: CoroutineScope
) : CurrentAccountContinuation, TransferListener {

    /**
     * These flows have no replay or buffer, so a value emitted while nobody collects is dropped,
     * and emit suspends until every current collector has taken the value.
     */
    override val progressFlow = MutableSharedFlow<Any?>()
    /**
     * Each pair holds a captureId and a subFormId.
     */
    override val completedFlow = MutableSharedFlow<Pair<String, Long>>()
    override val errorFlow = MutableSharedFlow<Unit>()

    override suspend fun uploadPending(imageId: String) {
        val list = H_2.t(
            ChatQuery(imageId, 1, photoRepository),
            photoRepository.dispatcher,
            true,
            false
        ) as List<ImageEntity>

        for (imageEntity in list) {
            // The one-second pause comes before each entity, so three entities take at least three
            // seconds.
            delay(1000)
            // This literal must match the status that finishTransfer writes.
            if (imageEntity.status == "COMPLETED") {
                completedFlow.emit(Pair(imageEntity.captureId, imageEntity.subFormId))
            } else {
                uploadPhoto(imageEntity)
            }
        }
    }

    override suspend fun cancelUpload(transferId: String) {
        // nothing to do
    }

    override suspend fun retryUpload(transferId: String) {
        // nothing to do
    }

    override suspend fun removeUpload(transferId: String) {
        // nothing to do
    }

    override suspend fun clearUploads() {
        // nothing to do
    }

    override suspend fun pauseUploads() {
        // nothing to do
    }

    override fun destroy() {
    }

    private suspend fun reportMissingImage(remoteId: Int?) {
        if (remoteId != null) {
            val caption = String.format(
                "The file either does’t exist or the current user does’t possess the read permission on the image: %s",
                remoteId
            )
            // A notice is sent only for a numeric id, but errorFlow is emitted in either case.
            BundleUtil.notifyMissingImage(photoRepository, remoteId.toString(), caption)
        }
        errorFlow.emit(Unit)
    }

    @Suppress("DEPRECATION")
    private suspend fun uploadFile(imageEntity: ImageEntity) {
        // A plain path such as "/sdcard/a.jpg" parses to itself, and a URI without a path gives a
        // null file.
        val file = Uri.parse(imageEntity.path).path?.let { File(it) }
        val defaults = Defaults.INITIAL
        if (file == null) {
            reportMissingImage(imageEntity.transferId.toIntOrNull())
            return
        }
        if (!file.canRead()) {
            reportMissingImage(imageEntity.transferId.toIntOrNull())
            return
        }
        val transferUtility = getTransferUtility(context)
        val filename = try {
            // For "/sdcard/dir/c.jpg" the filename is "c.jpg".
            imageEntity.path.split("/").last()
        } catch (e: Exception) {
            throw NullPointerException("Cant get image name -> ${imageEntity.path}")
        }

        // For example, type 3 with subFormId 12 and filename c.jpg gives "Capsulas/12-c.jpg". Any
        // other type throws, which propagates out of uploadPending and skips the remaining
        // entities.
        val s3Key = when (imageEntity.type) {
            7, 9, 2, 8, 11 -> {
                "Capsulas/${deviceInfo.companyId()}-${deviceInfo.deviceId()}-$filename"
            }
            4, 5 -> {
                "Capsulas/Bar/$filename"
            }
            3 -> {
                "Capsulas/${imageEntity.subFormId}-$filename"
            }
            else -> {
                throw NullPointerException("It does not belong to a photographic capture. -> $imageEntity")
            }
        }
        val metadata = ObjectMetadata()
        // Company and device tags are sent as user metadata under the "x-amz-tagging" name.
        metadata.addUserMetadata(
            "x-amz-tagging",
            "Empresa=${deviceInfo.companyId()}&Dispositivo=${deviceInfo.deviceId()}"
        )

        val transferObserver: TransferObserver? = transferUtility.upload(s3Key, file, metadata)
        transferObserver?.let {
            // Saving the transfer id lets a later uploadPhoto call resume this transfer by id
            // instead of starting over.
            photoRepository.saveTransfer(imageEntity.imageId, it.id.toString(), it.key)
            it.setTransferListener(this)
        }
    }

    private suspend fun uploadPhoto(imageEntity: ImageEntity) {
        val transferUtility = getTransferUtility(context)
        Logger.info("s3_x instance ${transferUtility.hashCode()}")

        // A non-numeric transferId yields null and goes straight to a fresh upload. If
        // getTransferById or resume returns null, the code also starts a fresh upload.
        val remoteId = imageEntity.transferId.toIntOrNull()
        Logger.info("s3_x uploadPhoto ${imageEntity.transferId} -  ${imageEntity.status}")
        if (remoteId != null) {
            val transferObserver = transferUtility.getTransferById(remoteId)
            Logger.info("s3_x transferObserver $transferObserver  ")
            if (transferObserver != null) {
                val resume = transferUtility.resume(remoteId)
                if (resume != null) {
                    resume.setTransferListener(this)
                    return
                }
            }
        }

        uploadFile(imageEntity)
    }

    /**
     * Listener callbacks are not suspending, so the flow emissions happen in coroutines launched
     * in scope.
     */
    override fun onError(remoteId: Int, exception: Exception?) {
        Logger.log(null as String?, "s3_x onError ${remoteId}  $exception")
        val message =
            exception?.stackTraceToString() ?: "An error occurred but no exception was returned"
        scope.launch(block = EmitCaptureCoroutine(this, remoteId, message))
    }

    override fun onProgressChanged(remoteId: Int, transferredBytes: Long, totalBytes: Long) {
        scope.launch(block = ReportProgressCoroutine(transferredBytes, totalBytes, remoteId, this))
    }

    override fun onStateChanged(remoteId: Int, state: TransferState?) {
        // A null state is dropped, so no coroutine is launched for it.
        if (state == null) return
        scope.launch(block = StateChangeCoroutine(remoteId, state, this))
    }

    companion object {
        /**
         * The transfer id, as a string, serves as the image id for both the status update and the
         * lookup. If the lookup finds nothing, the function returns after the status has already
         * been set to COMPLETED.
         */
        suspend fun finishTransfer(photoUploader: PhotoUploader, remoteId: Int) {
            val transferUtility = getTransferUtility(photoUploader.context)
            transferUtility.deleteTransferRecord(remoteId)
            val imageId = remoteId.toString()
            photoUploader.photoRepository.updateStatus(imageId, "COMPLETED")
            val imageEntity = H_2.t(
                ImageLookupQuery(imageId, photoUploader.photoRepository, 0),
                photoUploader.photoRepository.dispatcher,
                true,
                false
            ) as ImageEntity? ?: return

            val count = (H_2.t(
                CaptureDao(imageEntity.captureId, imageEntity.subFormId, 0),
                photoUploader.photoRepository.dispatcher,
                true,
                false
            ) as Number).toInt()

            photoUploader.errorFlow.emit(Unit)

            Logger.info("s3_x Finish MultiPhoto ? $count  ")

            // Completion for the capture and sub-form is emitted only when the count query returns
            // zero.
            if (count == 0) {
                photoUploader.completedFlow.emit(
                    Pair(
                        imageEntity.captureId,
                        imageEntity.subFormId
                    )
                )
            }

            try {
                // Any exception from the collection request is logged rather than thrown.
                System.gc()
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }
}
