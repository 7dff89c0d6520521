/*
 * Asks the S3 storage service's updater to sync photos, doing nothing when the service returns
 * null.
 */
package app.codesync

import app.upload2.FormStatusUpdater
import com.solbeno.presentation.services.AppService

class PhotoSync(private val service: AppService) {
    suspend fun run() {
        (service.getS3Storage().get() as FormStatusUpdater?)?.syncPhotos()
    }
}
