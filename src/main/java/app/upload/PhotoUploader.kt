/*
 * Uploads captured images to S3 through the transfer utility and, once a transfer completes,
 * reports it to the server with a command and shows a notification. Each instance runs in one of
 * two modes, fixed by which constructor is used. Mode 0 starts and resumes uploads through
 * resumeUploadFile and startNewUpload under "Galeria/Bar/" and finishes them in uploadFinish with
 * LCBR. Mode 1 uses resumeUploadPhoto, uploadNewPhoto and finishUpload with IMGAZ under
 * "Galeria/", and entry points meant for the other mode return at once. The instance is its own
 * TransferListener, so transfer callbacks launch coroutines in scope that write progress, errors
 * and status to the repository, while transferLock makes a completion wait until the new upload's
 * row holds its transfer id.
 */
package app.upload

import account.AccountDao
import android.content.Context
import android.net.Uri
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.services.s3.model.ObjectMetadata
import command.CommandSender
import app.capture.db.ImageDao
import dates.formatDate
import app.model.ImageEntity
import java.io.File
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import app.notification.NotificationHelper
import app.upload2.FormStatusUpdater
import upload.getTransferUtility

class PhotoUploader : FormStatusUpdater, TransferListener {

    // 0: uploads under "Galeria/Bar/" confirmed with LCBR, 1: uploads under "Galeria/" confirmed with IMGAZ
    private val mode: Int
    private val context: Context
    private val deviceInfo: AccountDao
    private val scope: CoroutineScope
    val repository: ImageDao
    private val commandSender: CommandSender
    private val notifier: NotificationHelper

    /**
     * Emits once per missing or unreadable file report, whether or not an error row was saved.
     */
    internal val missingFileEvents = MutableSharedFlow<Unit>()

    /** Held while a new evidence upload starts and its row takes the transfer id. */
    private val transferLock = Mutex()

    /**
     * Carries (caption, total bytes) after a mode-0 completion or poll, and (imageId, -1) after a
     * mode-1 image is sent.
     */
    private val uploadedEvents = MutableSharedFlow<Pair<String?, Long>>()

    /**
     * Receives a Triple(id, bytes so far, total bytes) for each progress callback.
     */
    override val changeEvents = MutableSharedFlow<Any>()

    /**
     * Taking scope before deviceInfo selects mode 0; the other constructor takes the same types
     * with those two swapped and selects mode 1, so the argument order alone decides the mode.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        deviceInfo: AccountDao,
        repository: ImageDao,
        commandSender: CommandSender,
        notifier: NotificationHelper
    ) {
        mode = 0
        this.context = context
        this.scope = scope
        this.deviceInfo = deviceInfo
        this.repository = repository
        this.commandSender = commandSender
        this.notifier = notifier
    }

    constructor(
        context: Context,
        deviceInfo: AccountDao,
        scope: CoroutineScope,
        repository: ImageDao,
        commandSender: CommandSender,
        notifier: NotificationHelper
    ) {
        mode = 1
        this.context = context
        this.deviceInfo = deviceInfo
        this.scope = scope
        this.repository = repository
        this.commandSender = commandSender
        this.notifier = notifier
    }

    /**
     * Saves the message as an upload error under the id's text form, then emits a missing-file
     * event; the id is put into the message through %s.
     */
    suspend fun reportMissingFile(id: Int) {
        val notificationMessage = String.format(
            "The file either does\u2019t exist or the current user does\u2019t possess the read permission on the image: %s",
            id
        )
        repository.saveUploadError(id.toString(), notificationMessage)
        missingFileEvents.emit(Unit)
    }

    suspend fun reportMissingPhotoId(id: Int?) {
        // A null id skips saving the error, but the event below is still emitted, so listeners
        // learn of the failure either way.
        id?.let {
            val notificationMessage = String.format(
                "The file either does\u2019t exist or the current user does\u2019t possess the read permission on the image: %s",
                id
            )
            val id2 = id.toString()
            repository.saveUploadError(id2, notificationMessage)
        }
        missingFileEvents.emit(Unit)
    }

    // region init release
    private fun initState() {
    }

    private fun releaseState() {
    }
    // endregion

    override fun getUploadedEvents() = uploadedEvents

    override fun getMissingFileEvents() = missingFileEvents

    override fun destroy() {
    }

    override suspend fun cancelUpload(photoId: String) {
    }

    /**
     * Mode-0 completion, where idS3 is the transfer id that rows store as text. The status is set
     * to COMPLETED under transferLock, so it waits for a startNewUpload still writing this id, and
     * the transfer record is dropped before the row is read; if no row matches, nothing more
     * happens.
     */
    private suspend fun uploadFinish(idS3: Int) {
        val id = idS3.toString()
        Logger.i(null, "s3_x Code uploadFinish ${idS3}")
        transferLock.withLock { repository.updateStatus(id, "COMPLETED") }

        val transferUtility = context.getTransferUtility()
        transferUtility.deleteTransferRecord(idS3)

        val p = repository.getImageForUpload(idS3.toString()) ?: return

        val co = p.caption
        Logger.d("s3_x-fin uploadFinish ? $co   --- $idS3")
        val by = p.totalBytes

        // Emitted before the server command, so listeners see the upload as done even when LCBR
        // does not return 0.
        uploadedEvents.emit(co to by)
        // Read before the command is sent; only a 0 here leads to the second success notification
        // below.
        val dio = repository.getFinishUpload(p.captureId)
        // The payload must hold at least one "|" with a numeric first field: "12|abc" sends 12 and
        // "abc".
        val parts = p.payload.split("|")
        val ok = commandSender.sendCommand(
            "LCBR",
            Integer.parseInt(parts[0]), parts[1], p.latitude, p.longitude, p.s3Key
        )
        // A non-zero result leaves the row at COMPLETED and shows the failure notification; only 0
        // moves it to SENT. Every notification in this class uses id 7777.
        if (ok != 0) {
            val notification =
                notifier.buildNotification(notifier.getLocalizedString(2132017748),
                    notifier.getLocalizedString(2132017742), 2131230977, null,
                    "EvidenceEventsChanges"
                )
            if (notification != null)  {
                notifier.showNotification(7777, notification)
            }
        } else {
            repository.getCaption(p.imageId)
            repository.updateStatus(idS3.toString(), "SENT")

            if (dio == 0) {
                val notification =
                    notifier.buildNotification(notifier.getLocalizedString(2132017749),
                        notifier.getLocalizedString(2132017744), 2131231113, null,
                        "EvidenceEventsChanges"
                    )
                if (notification != null)  {
                    notifier.showNotification(7777, notification)
                }
            }
        }
        // Requests a garbage collection; an exception is only logged.
        try {
            System.gc()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * Mode 1 only. Pending rows are walked one by one with a 700 ms pause before each. COMPLETED
     * rows go straight to finishUpload with their stored transfer id, which must be numeric here.
     * SENT rows are skipped, and any other status resumes or restarts the transfer.
     */
    override suspend fun resumePending() {
        if (mode == 0) return
        val vi = repository.getPendingPhotos()

        for (ima in vi) {
            delay(700)
            if (ima.status == "COMPLETED") {
                finishUpload(Integer.parseInt(ima.transferId))
            } else if (ima.status != "SENT") {
                resumeUploadPhoto(ima)
            }
        }
    }

    /**
     * Mode 0 only, pausing 1 s before each row. A COMPLETED row only re-emits its caption and size
     * and does not send LCBR again; SENT rows are skipped and the rest go to resumeUploadFile.
     */
    override suspend fun pollUploads() {
        if (mode != 0) return
        val vi = repository.getPendingUploads()

        for (ima in vi) {
            delay(1000)
            if (ima.status == "COMPLETED") {
                uploadedEvents.emit(ima.caption to ima.totalBytes)
            } else if (ima.status != "SENT") {
                resumeUploadFile(ima)
            }
        }
    }

    /**
     * Mode 1 only. uploadPhoto and startUpload do the same work: look the photo up and resume or
     * start it, logging when no row exists.
     */
    override suspend fun uploadPhoto(photoId: String) {
        if (mode == 0) return
        val p = repository.getPhotoForUpload(photoId)
        if (p != null) {
            resumeUploadPhoto(p)
        } else {
            Logger.e(Exception("Photo id to upload ? " + photoId))
        }
    }

    override suspend fun startUpload(photoId: String) {
        if (mode == 0) return
        val p = repository.getPhotoForUpload(photoId)
        if (p != null) {
            resumeUploadPhoto(p)
        } else {
            Logger.e(Exception("Photo id to upload ? " + photoId))
        }
    }

    /**
     * Mode 0 only. Missing rows are ignored; after a 1 s pause, a row not yet SENT is resumed or
     * uploaded anew, judged by the status read before the pause.
     */
    override suspend fun retryUpload(photoId: String) {
        if (mode != 0) return
        val p = repository.getPhotoById(photoId) ?: return
        delay(1000)
        if (p.status != "SENT") {
            resumeUploadFile(p)
        }
    }

    /**
     * Mode-0 new upload. The stored path is parsed as a URI and its path part is used as a local
     * file; a missing path or unreadable file is reported through reportMissingPhotoId instead of
     * uploading.
     */
    suspend fun startNewUpload(p: ImageEntity) {
        val path = Uri.parse(p.path).getPath()
        val file = if (path != null) File(path) else null

        val id2 = p.transferId

        if (file == null) {
            // As in uploadNewPhoto, a non-numeric transferId skips saving the error, but the
            // missing-file event is still emitted.
            reportMissingPhotoId(id2.toIntOrNull())
            return
        }
        if (!file.canRead()) {
            reportMissingPhotoId(id2.toIntOrNull())
            return
        }

        Logger.d("s3_x starNewUpload $id2 -  ${p.status}")
        val transferUtility = context.getTransferUtility()

        // A fresh random key on each attempt, so a restarted upload writes a new object rather
        // than reusing the earlier key.
        val s3Key = "Galeria/Bar/" + UUID.randomUUID().toString() + ".jpeg"
        val metaData = ObjectMetadata()
        val empresa = (deviceInfo.companyId())
        val dispos = (deviceInfo.deviceId())
        // The company and device ids go into user metadata as a tagging string: companyId 5 and
        // deviceId "d1" give "Empresa=5&Dispositivo=d1".
        metaData.addUserMetadata("x-amz-tagging", "Empresa=$empresa&Dispositivo=$dispos")
        // Same locking as in uploadNewPhoto: the row gets the new transfer id and key before a
        // completion can take the lock, and a null observer returns without touching the row.
        transferLock.withLock {
            val transferObserver =
                transferUtility.upload(s3Key, file, metaData, null, this) ?: return
            val idS3 = transferObserver.id

            val keyAws = transferObserver.key
            repository.updateTransfer(p.imageId, idS3.toString(), keyAws)
        }
        return
    }

    /**
     * Mode-0 resume. When transferId is numeric and the transfer utility still knows it and can
     * resume it, this listener is only reattached. A non-numeric id, an unknown transfer or a null
     * resume result falls through to startNewUpload with a new key.
     */
    suspend fun resumeUploadFile(p: ImageEntity) {

        val transferUtility = context.getTransferUtility()

        Logger.d("s3_x instance ${transferUtility.hashCode()}")
        val id2 = p.transferId.toIntOrNull()
        Logger.d("s3_x uploadPhoto ${p.transferId} -  ${p.status}")
        if (id2 != null) {
            val transferObserver = transferUtility.getTransferById(id2)
            Logger.d("s3_x transferObserver $transferObserver  ")
            if (transferObserver != null) {
                val resumeObser = transferUtility.resume(id2)
                if (resumeObser != null) {
                    // Reattached so that progress and completion of the resumed transfer reach
                    // this class's callbacks.
                    resumeObser.setTransferListener(this)
                    return
                } else {
                    startNewUpload(p)
                }

            } else {
                startNewUpload(p)
            }
        } else {
            startNewUpload(p)
        }
    }

    /**
     * Mode-1 twin of resumeUploadFile, with uploadNewPhoto as the fallback.
     */
    suspend fun resumeUploadPhoto(p: ImageEntity) {

        val transferUtility = context.getTransferUtility()

        Logger.d("s3_x instance ${transferUtility.hashCode()}")
        val id2 = p.transferId.toIntOrNull()
        Logger.d("s3_x uploadPhoto ${p.transferId} -  ${p.status}")
        if (id2 != null) {
            val transferObserver = transferUtility.getTransferById(id2)
            Logger.d("s3_x transferObserver $transferObserver  ")
            if (transferObserver != null) {
                val resumeObser = transferUtility.resume(id2)
                if (resumeObser != null) {
                    resumeObser.setTransferListener(this)
                    return
                } else {
                    uploadNewPhoto(p)
                }

            } else {
                uploadNewPhoto(p)
            }
        } else {
            uploadNewPhoto(p)
        }
    }

    /**
     * Mode-1 new upload, matching startNewUpload except for the "Galeria/" key prefix.
     */
    suspend fun uploadNewPhoto(p: ImageEntity) {
        val path = Uri.parse(p.path).getPath()
        val file = if (path != null) File(path) else null
        val id2 = p.transferId

        if (file == null) {
            reportMissingPhotoId(id2.toIntOrNull())
            return
        }
        if (!file.canRead()) {
            reportMissingPhotoId(id2.toIntOrNull())
            return
        }

        Logger.d("s3_x starNewUpload $id2 -  ${p.status}")
        val transferUtility = context.getTransferUtility()

        val s3Key = "Galeria/" + UUID.randomUUID().toString() + ".jpeg"
        val metaData = ObjectMetadata()
        val empresa = (deviceInfo.companyId())
        val dispos = (deviceInfo.deviceId())
        metaData.addUserMetadata("x-amz-tagging", "Empresa=$empresa&Dispositivo=$dispos")
        // The listener goes with the upload, since a quick transfer can end before a listener set
        // afterwards; the lock keeps finishUpload from looking for the row before it holds the id.
        transferLock.withLock {
            val transferObserver =
                transferUtility.upload(s3Key, file, metaData, null, this) ?: return
            val idS3 = transferObserver.id

            val keyAws = transferObserver.key
            repository.updateTransfer(p.imageId, idS3.toString(), keyAws)
        }
        return
    }

    // region events
    override fun onError(id: Int, ex: Exception?) {
        Logger.i(null, "s3_x onError $id  $ex")
        // A null exception still gets a fixed message, so the saved error text is never null. The
        // save is launched in scope because listener callbacks are not suspend functions.
        val e = ex?.stackTraceToString()
            ?: "An error occurred but no exception was returned"
        scope.launch { repository.saveUploadError(id.toString(), e) }
    }

    override fun onProgressChanged(id: Int, p1: Long, p2: Long) {
        // Keeps the progress on the image's row (what the evidence list shows), then emits (id,
        // bytes so far, total bytes) as reported by TransferListener.
        scope.launch {
            // The percentage is computed in Long before conversion: 512 of 2048 bytes gives 25,
            // and a total of 0 gives 0 instead of dividing by zero.
            repository.updateProgress(id.toString(), p1, p2, if (p2 > 0) (p1 * 100 / p2).toInt() else 0)
            changeEvents.emit(Triple(id, p1, p2))
        }
    }

    /**
     * A null state is ignored and only COMPLETED does anything; the mode picks the completion
     * routine, each run in its own coroutine.
     */
    override fun onStateChanged(id: Int, state: TransferState?) {
        state?.let {
            when (mode) {
                0 -> scope.launch {
                    if (it == TransferState.COMPLETED) uploadFinish(id)
                }
                else -> scope.launch {
                    if (it == TransferState.COMPLETED) finishUpload(id)
                }
            }
        }
    }

    // endregion

    suspend fun finishUpload(id: Int) {
        // Mode-1 completion. The row is read under transferLock, so a completion arriving while
        // uploadNewPhoto still holds the lock waits until the row carries this transfer id; if no
        // row matches, it returns.
        val transferUtility = context.getTransferUtility()

        val p =
            transferLock.withLock { repository.getImageByTransferId(id.toString()) } ?: return

        // Without a stored date the current time is used; the toString and parse round trip gives
        // back an equal LocalDateTime for formatDate.
        val by = p.date ?: LocalDateTime.now()
        val da = by.toString()
        val ldt1 = LocalDateTime.parse(da)

        val dio = commandSender.sendCommand(
            "IMGAZ",
            formatDate(ldt1), p.s3Key, p.latitude, p.longitude, p.payload
        )
        // Results 0, 1 and 2 each pick their own localized text, and any other result shows
        // "unknown"; the notification is shown whatever the result.
        val te = when (dio) {
            0 -> notifier.getLocalizedString(2132017679)
            1 -> notifier.getLocalizedString(2132017678)
            2 -> notifier.getLocalizedString(2132017674)
            else -> "unknown"
        }
        val notification =
            notifier.buildNotification(notifier.getLocalizedString(2132017677),
                te, 2131231060, null,
                "EvidenceEventsChanges"
            )
        if (notification != null)  {
            notifier.showNotification(7777, notification)
        }

        // Only a 0 result marks the row SENT, drops the transfer record and emits the image id
        // with -1 as its size.
        if (dio == 0) {
            repository.updateStatus(id.toString(), "SENT")
            transferUtility.deleteTransferRecord(id)
            uploadedEvents.emit(p.imageId to -1L)
        }

        // Requests a garbage collection; an exception is only logged.
        try {
            System.gc()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }
}
