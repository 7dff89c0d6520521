/*
 * Builds a QR barcode image from the given content, using the CodePayload tagged on the binding
 * root, then shows the result on the main thread through showQrImage.
 */
package app.attach

import android.net.Uri
import app.binding.SubFormQrCodeBinding
import app.media.MediaUtils
import app.payload.CodePayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadQrUri(owner: AttachmentField, content: CharSequence?) {
    val binding = owner.binding as SubFormQrCodeBinding?
    val view = binding?.root
    val payload = view?.getTag(2131362375) as? CodePayload
    // With no payload tag the function returns early, so the image and status text stay unchanged.
    if (payload == null) {
        return
    }
    val context = owner.context
    // Without a context the uri stays null, so showQrImage shows its fallback drawable.
    val uri = if (context == null) {
        null
    } else {
        MediaUtils.createBarcode(context, payload.subFormId, content.toString(), "QR_CODE", payload.captureId)
    }
    withContext(Dispatchers.Main) {
        showQrImage(owner, uri)
    }
}
