package app.runtime

import android.graphics.Bitmap
import app.camera.CameraController
import java.util.concurrent.Executor

// The image-capture parts that DispatchRunnable's capture kinds (2..5, 7..13) run on; they stand for
// CameraX capture internals kept private in camera-core 1.5.3, so only the members called are declared.

/** A captured image in memory. */
typealias ImageHandle = androidx.camera.core.ImageProxy

/** Where a capture was saved (savedUri). */
typealias OutputResult = androidx.camera.core.ImageCapture.OutputFileResults

/** A frame value handed to a camera observer (kind 4). */
interface CaptureFrame

/** Released after use (kind 3). */
interface Releasable {
    fun release()
}

/** Kind 5: takes a subscriber. */
interface Publisher {
    fun subscribe(subscriber: Subscriber)
}

interface Subscriber

/** Kinds 7..10: a capture request in flight. */
interface CaptureSession {
    val pendingCapture: PendingCapture
}

interface PendingCapture {
    val aborted: Boolean
    val capture: Capture
    val callbacks: CaptureCallbacks

    fun markCompleted()

    interface Capture {
        val future: java.util.concurrent.Future<*>
    }
}

/** Kind 11: the captures still in flight. */
interface PendingCaptures {
    val captures: MutableCollection<PendingCapture>
}

/**
 * The callbacks of a capture, run on [executor]: the in-memory result and post-view bitmap, and the
 * app's save callback [controller] (kinds 12 and 13 are its onImageSaved and onError).
 */
interface CaptureCallbacks {
    val executor: Executor
    val controller: CameraController

    fun onCaptureSuccess(image: ImageHandle)

    fun onPostviewBitmapAvailable(bitmap: Bitmap?)
}

/** Delivers a capture result to [callbacks]: kind 0 the image, kind 1 the post-view bitmap. */
class CaptureTask(private val callbacks: CaptureCallbacks, private val value: Any?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) callbacks.onCaptureSuccess(value as ImageHandle) else callbacks.onPostviewBitmapAvailable(value as Bitmap?)
    }
}
