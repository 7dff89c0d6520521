/*
 * Relays every upload status from the sync service to uploadStatusFlow until cancelled.
 */
package app.command

suspend fun PhotoEvidenceViewModel.sosStateCollector() {
        syncPhotoService.observeUploadStatus().collect {
            uploadStatusFlow.emit(it)
        }
    }
