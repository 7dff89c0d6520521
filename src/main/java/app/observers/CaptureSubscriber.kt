package app.observers

import app.binding.RejectBinding
import app.forms.model.RejectedSubFormUi
import ui.form.PhotoCaptureFragment

/**
 * Shows in the recapture screen (kind 6) the rejected capture it was opened for: its reason, kept
 * as the screen's watermark state for the camera and the details dialog.
 */
class CaptureSubscriber(
    private val kind: Int,
    private val fragment: PhotoCaptureFragment,
    private val binding: RejectBinding,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            6 -> {
                val rejected = value as RejectedSubFormUi? ?: return Unit
                fragment.watermarkState = rejected
                binding.reason.text = rejected.reasonForRejection
            }
            else -> throw IllegalStateException("CaptureSubscriber kind $kind has no handler")
        }
        return Unit
    }
}
