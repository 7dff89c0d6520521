package app.upload2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * An uploader of captured files to the platform's storage, as the background service and the form
 * upload drive it. The three uploaders (form photos app.upload2.PhotoUploader, evidence and code
 * images app.upload.PhotoUploader, rejected photos app.transfer.PhotoUploader) each override the
 * operations they have under their own names; an operation an uploader lacks does nothing. The
 * callers use the names at the end, which hand on to those operations.
 */
interface FormStatusUpdater {
    // Transfer events: progress, a finished upload (caption or capture, bytes or sub-form), a file that can't be read.
    val progressFlow: Flow<Any?> get() = emptyFlow()
    val completedFlow: Flow<Pair<String?, Long>> get() = emptyFlow()
    val errorFlow: Flow<Any?> get() = emptyFlow()
    val changeEvents: Flow<Any?> get() = emptyFlow()
    val statusFlow: Flow<Any?> get() = emptyFlow()
    fun getUploadedEvents(): Flow<Pair<String?, Long>> = emptyFlow()
    fun getMissingFileEvents(): Flow<Unit> = emptyFlow()

    /** Uploads the file of the photo (or the photos of the capture) with this id. */
    suspend fun uploadPhoto(photoId: String) = Unit
    suspend fun uploadPending(imageId: String) = Unit
    suspend fun startUpload(photoId: String) = Unit
    suspend fun retryUpload(photoId: String) = Unit
    suspend fun cancelUpload(photoId: String) = Unit
    suspend fun removeUpload(transferId: String) = Unit
    suspend fun onRemoteDeleted(photoId: String) = Unit
    suspend fun onRemoteUpdated(remote: String) = Unit
    suspend fun handleEvent(event: String) = Unit

    /** Resumes or restarts the uploads not finished yet. */
    suspend fun resumePending() = Unit
    suspend fun pollUploads() = Unit
    suspend fun syncPendingUploads() = Unit
    suspend fun flushPending() = Unit
    suspend fun clearUploads() = Unit
    suspend fun pauseUploads() = Unit

    /** Stops listening to transfers; the uploader is not used afterwards. */
    fun destroy()

    // --- the callers' names ---

    /** The unfinished photos (the service's upload-incomplete / rejected-photo actions). */
    suspend fun syncPhotos() {
        resumePending()
        syncPendingUploads()
    }

    /** The unfinished code images (sync-codes). */
    suspend fun fetchCodes() {
        pollUploads()
        flushPending()
    }

    /** Uploads one photo again, whatever its state (force-upload-photo-id). */
    suspend fun deletePhoto(photoId: String) {
        startUpload(photoId)
        onRemoteDeleted(photoId)
    }

    /** Uploads one code image again (sync-code-by-id). */
    suspend fun processCode(codeId: String) = retryUpload(codeId)

    /** Starts the uploads of a capture's photos not finished yet (the form upload). */
    suspend fun updateStatus(captureId: String) = uploadPending(captureId)

    /** The code uploader's events (the code scan): transfers moving on, codes sent, unreadable images. */
    fun syncFlow(): Flow<Any?> = changeEvents
    fun broadcastFlow(): Flow<Pair<String?, Long>> = getUploadedEvents()
    fun statusUpdates(): Flow<Unit> = getMissingFileEvents()

    fun pendingFlow(): Flow<Any?> = progressFlow
    fun sentFlow(): Flow<Pair<String?, Long>> = completedFlow
    fun failedFlow(): Flow<Any?> = errorFlow
}
