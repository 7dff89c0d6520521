package app.runtime

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.util.Rational
import androidx.camera.core.MeteringPoint
import app.tasks.CompletionHandle
import app.tasks.PendingFocus
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

// Camera parts of DispatchTask's kinds 3/6, 9, 16 and 18 (CameraX internals that the served
// camera-camera2 1.5.3 keeps private; only the members called are declared).

/** A preview's request for a surface. */
typealias CameraSurface = androidx.camera.core.SurfaceRequest

/** A focus and metering request. */
typealias MeteringRequest = androidx.camera.core.FocusMeteringAction

/** A range of output that a source queues (kinds 3 and 6). */
interface OutputRange

/** Kind 16: the capture callbacks and their executors, kept in step. */
interface CaptureRequestQueue {
    val queue: Pair<Any, Any>
}

/** Kind 18: the camera's focus and metering control. */
interface AeController {
    val active: Boolean
    val camera: Camera
    val aspectRatio: Rational?
    val executor: ScheduledExecutorService
    var pending: PendingFocus?
    var pendingCallback: CompletionHandle?
    var timeout: ScheduledFuture<*>?
    var reset: ScheduledFuture<*>?
    var afRegions: Array<MeteringRectangle>
    var aeRegions: Array<MeteringRectangle>
    var awbRegions: Array<MeteringRectangle>
    var focusing: Boolean
    var autoCancel: Boolean
    var attempts: Int
    var counter: Long

    fun toRectangles(points: List<MeteringPoint>, maxRegions: Int, ratio: Rational, crop: Rect, kind: Int): List<MeteringRectangle>

    fun notifyFocus(focusing: Boolean)

    /** The focus result of the request started at [frame]; true when the request is done. */
    fun onFocusResult(result: TotalCaptureResult, hasMetering: Boolean, frame: Long): Boolean

    /** The focus timeout (kind 0) or auto-cancel (kind 1) of request [id] came due. */
    fun onTimeout(id: Long, kind: Int)

    interface Camera {
        val info: Info
        val characteristics: CameraCharacteristics
        val sessionCallback: SessionCallback

        fun frameTime(): Long

        fun mode(kind: Int): Int

        fun register(listener: PendingFocus)

        interface Info {
            val impl: Any
        }

        interface SessionCallback {
            val resultListeners: Any
        }
    }
}

/** Told of the emoji font load (DispatchTask kind 8). */
typealias ResultCallback = androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
