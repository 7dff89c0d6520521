package results

import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.TagBundle

/** A capture result with no camera metadata: only its tags and timestamp ([source] is the result it stands for, if any). */
class EmptyCaptureResult(
    @JvmField val source: Any?,
    private val tags: TagBundle,
    private val timestamp: Long,
) : CameraCaptureResult by CameraCaptureResult.EmptyCameraCaptureResult() {
    override fun getTagBundle(): TagBundle = tags
    override fun getTimestamp(): Long = timestamp
}
