package app.tasks

import android.hardware.camera2.CameraCaptureSession
import android.util.Size
import android.view.SurfaceView
import app.runtime.CameraSurface
import app.runtime.OutputRange

// The camera parts that DispatchTask's camera kinds (3, 4, 6, 7, 9, 17, 19, else) run on. They stand
// for CameraX internals that camera-core/camera2/camera-view 1.5.3 keep package-private, so only the
// members called are declared.

/** Logs of the camera code (Logger.d). */
typealias CameraLogger = androidx.camera.core.Logger

/** Completes the future of a camera request (set / setException). */
typealias CompletionHandle = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>

typealias CompletionFuture<T> = com.google.common.util.concurrent.ListenableFuture<T>

typealias ScreenFlashListener = androidx.camera.core.ImageCapture.ScreenFlashListener

/** Kinds 3 and 4: a local output source and its queue. */
interface LocalSource {
    val source: Queue
    val flag: Boolean

    fun interface Queue {
        fun enqueue(range: OutputRange)
    }
}

/** Kinds 6 and 7: the same for a remote source. */
interface ApiCallSource {
    val source: LocalSource.Queue
    val flag: Boolean
}

/** Kind 9: a preview surface view and its surface-request callback. */
interface SurfaceHolderImpl {
    val surface: Request

    interface Request {
        var ready: Boolean
        var surface: CameraSurface?
        var config: SurfaceReleaseListener?
        var size: Size?
        var changed: Boolean
        val parent: Parent

        fun release()

        fun tryComplete(): Boolean
    }

    interface Parent {
        val view: SurfaceView
    }
}

/** Told when a preview surface is no longer in use. */
fun interface SurfaceReleaseListener {
    fun onSurfaceNotInUse()
}

/** Kind 17: the screen flash of a capture. */
interface ScreenFlashTask {
    val display: androidx.camera.core.ImageCapture.ScreenFlash
}

/** Kind 19: a capture-session callback handed on to the wrapped one. */
interface SurfaceCallback {
    val listener: CameraCaptureSession.StateCallback
}

/** Kind 18: gives the sensor's crop region. */
interface CropRegionProvider {
    fun cropSensorRegion(): android.graphics.Rect
}

/** Else branch: the request futures a camera request monitor waits for. */
interface RequestMonitor {
    val listeners: MutableList<Any?>
}
