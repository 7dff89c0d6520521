package app.attach

import android.net.Uri
import android.view.View
import app.api.FormEvent
import app.binding.SubFormQrCodeBinding
import app.payload.CodePayload
import app.ui.util.ViewUtils
import kotlinx.coroutines.delay
import uf.n_2

/**
 * Puts the payload's code into the QR code text area and updates the QR code image.
 *
 * @param binding Bound view elements of the QR code component.
 * @param data QR code payload.
 * @param uri QR code image URI.
 */
internal suspend fun updateQrDisplay(
    owner: AttachmentField,
    binding: SubFormQrCodeBinding,
    data: FormEvent,
    uri: Uri?
) {
    (owner.binding as SubFormQrCodeBinding?)?.progressIndicator?.show()
    delay(300)
    binding.root.requestFocus()
    binding.textArea.apply {
        // The listener is detached while the text is set, so this change does not reach owner's
        // own text-change handling.
        removeTextChangedListener(owner)
        // data must be a CodePayload, or the cast throws.
        setText((data as CodePayload).code)
        clearFocus()
        addTextChangedListener(owner)
    }
    (owner.binding as SubFormQrCodeBinding?)?.apply {
        progressIndicator.visibility = View.GONE
    }

    val uriString = uri?.toString()
    binding.qrImage.apply {
        // Same choice as showQrImage: the fallback resource is used when uri is null or n_2.h0 is
        // true for its string.
        if (uriString == null || n_2.h0(uriString)) {
            setImageResource(2131231049)
        } else {
            setTag(2131362166, uri)
            (owner.binding as SubFormQrCodeBinding?)?.apply {
                with(ViewUtils) { qrImage.loadImageIntoView(uri?.path.toString()) }
            }
        }
    }
    owner.withBindingSuspend(StatusTextUpdater(owner))
}
