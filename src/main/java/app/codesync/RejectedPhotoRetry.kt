/*
 * Asks the rejected-photo service's updater to sync photos, doing nothing when the service returns
 * null.
 */
package app.codesync

import app.upload2.FormStatusUpdater
import com.solbeno.presentation.services.AppService

class RejectedPhotoRetry(private val service: AppService) {
    suspend fun run() {
        (service.rejectedPhotoService.get() as FormStatusUpdater?)?.syncPhotos()
    }
}
