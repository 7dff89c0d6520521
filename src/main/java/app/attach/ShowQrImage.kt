/*
 * Hides the spinner, then loads the generated QR file into the image view and tags the view with
 * its uri. Otherwise it shows a fallback drawable. In both cases it finally refreshes the status
 * text through StatusTextUpdater.
 */
package app.attach

import android.net.Uri
import app.binding.SubFormQrCodeBinding
import app.ui.util.ViewUtils
import uf.n_2

internal suspend fun showQrImage(owner: AttachmentField, uri: Uri?) {
    val binding = owner.binding as SubFormQrCodeBinding?
    if (binding != null) {
        // 8 is View.GONE, so the spinner is removed from layout, not just hidden.
        binding.progressIndicator.visibility = 8
    }
    val uriString = uri?.toString()
    if (uriString != null && !n_2.h0(uriString)) {
        binding?.qrImage?.setTag(2131362166, uri)
        val binding2 = owner.binding as SubFormQrCodeBinding?
        if (binding2 != null) {
            val qrImage = binding2.qrImage
            // Only the uri path reaches loadImageIntoView, not the full uri string.
            val path = uri?.path.toString()
            with(ViewUtils) { qrImage.loadImageIntoView(path) }
        }
    } else {
        binding?.qrImage?.setImageResource(2131231049)
    }
    owner.withBindingSuspend(StatusTextUpdater(owner))
}
