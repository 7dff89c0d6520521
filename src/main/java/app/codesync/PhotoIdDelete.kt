/*
 * Deletes the photo named by the intent's "photo-id" extra through the updater from the S3 storage
 * service.
 */
package app.codesync

import android.content.Intent
import app.upload2.FormStatusUpdater
import com.solbeno.presentation.services.AppService

class PhotoIdDelete(private val intent: Intent, private val service: AppService) {
    suspend fun run() {
        // No extra means no action; a null service result also skips deletePhoto.
        val intValue = intent.getStringExtra("photo-id") ?: return
        (service.getS3Storage().get() as FormStatusUpdater?)?.deletePhoto(intValue)
    }
}
