/*
 * If the presenter's refreshed data is a PhotoPayload, a copy is resubmitted with the new uri and
 * watermark. A blank description keeps the old one.
 */
package app.forms.scan

import android.net.Uri
import app.photo2.PhotoPayload

internal suspend fun ScanFormFragment.subformImageUpdateCoroutine(
    description: String,
    uri: Uri,
    watermark: String
) {
    (presenter?.refreshData() as? PhotoPayload)?.let { media ->
        this.presenter?.handleSelection(
            payload = media.copy(
                uri = uri,
                description = if (description.isBlank()) media.description else description,
                watermarkTxt = watermark
            )
        )
    }
}
