/*
 * Uploads the photo named by the intent's "photo-id" extra through the rejected-photo service's
 * updater instead of S3 storage.
 */
package app.codesync

import android.content.Intent
import app.upload2.FormStatusUpdater
import com.solbeno.presentation.services.AppService

class RejectedPhotoIdHandler(private val intent: Intent, private val service: AppService) {
    suspend fun run() {
        // No extra means no action; a null service result also skips the upload.
        val intValue = intent.getStringExtra("photo-id") ?: return
        (service.rejectedPhotoService.get() as FormStatusUpdater?)?.uploadPhoto(intValue)
    }
}
