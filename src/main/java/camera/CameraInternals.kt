package camera

import android.hardware.camera2.CameraDevice
import android.util.Log
import java.util.concurrent.Executor

/** The states a camera goes through, in order. */
enum class CameraState { INITIALIZED, PENDING_OPEN, CLOSING, REOPENING_QUIRK, REOPENING, OPENING, OPENED, CONFIGURED, RELEASING, RELEASED }

/** Told when the camera failed. */
fun interface CameraErrorHandler {
    fun notifyError()
}

/** A camera device's controller: its state, the pending open/close and the requests waiting for it. */
interface CameraController {
    val state: CameraState
    var pendingReopen: Boolean
    var pendingClose: Boolean
    val pendingRequests: Collection<Any?>
    val errorCode: Int
    val errorHandler: CameraErrorHandler

    fun openCamera()
    fun closeCamera(abortInFlightCaptures: Boolean)
    fun reopenCamera(fromScheduledReopen: Boolean)
    fun reset()

    fun log(message: String, throwable: Throwable?) {
        Log.d("CameraController", message, throwable)
    }

    companion object {
        /** The name of a camera device error code. */
        @JvmStatic
        fun describeError(errorCode: Int): String = when (errorCode) {
            CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "ERROR_CAMERA_IN_USE"
            CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "ERROR_MAX_CAMERAS_IN_USE"
            CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "ERROR_CAMERA_DISABLED"
            CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "ERROR_CAMERA_DEVICE"
            CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "ERROR_CAMERA_SERVICE"
            else -> "UNKNOWN ERROR"
        }
    }
}

/** Holds the controller of a camera whose open is pending. */
class CameraStateHolder(val controller: CameraController)

/** The device callback of a camera; decides whether a failed camera is opened again. */
interface CameraCallback {
    val controller: CameraController

    fun shouldReopen(): Boolean
}

/** A capture session whose state machine advances when asked. */
class CaptureSession(val stateMachine: StateMachine) {
    fun interface StateMachine {
        fun update()
    }
}

/** Requests gathered under [lock] until [dispatch] sends them as one batch. */
class PendingQueue(private val sender: (List<Any?>) -> Unit) {
    val lock = Any()
    val pending = ArrayList<Any?>()

    fun dispatch(requests: List<Any?>) = sender(requests)
}

/** A capture callback run on its own set of callbacks. */
fun interface CaptureCallback {
    fun handle(callback: CaptureCallback)
}

/** Executes camera control work. */
interface Camera2Control {
    val executor: Executor
}

/** Zero-shutter-lag capture: keeps the latest frames in [imageRingBuffer]. */
interface ZslControl {
    val imageRingBuffer: ImageRingBuffer

    fun interface ImageRingBuffer {
        fun enqueue(image: androidx.camera.core.ImageProxy)
    }
}

/** The camera control the capture steps drive. */
interface CameraControlState {
    val meteringControl: MeteringControl
    val screenFlash: ScreenFlash
    val executor: Executor

    fun addCaptureResultListener(listener: ResultListener)

    fun interface ScreenFlash {
        fun clear()
    }
}

/** Auto-exposure metering: runs on [executor]; a precapture trigger completes its completer when done. */
interface MeteringControl {
    val executor: Executor

    fun triggerAePrecapture(completer: concurrent.FutureCompleter)
}

/** What the capture pipeline has done so far. */
class PipelineState {
    @JvmField
    var aePrecaptureTriggered = false
}

/** The auto-exposure precapture step of a still capture. */
class AePrecaptureTask(val cameraControl: CameraControlState, val pipelineState: PipelineState)

/** The screen-flash step of a still capture. */
class ScreenFlashTask(val cameraControl: CameraControlState)

/** The still-capture pipeline: its control, its executor and how long it waits for a 3A result. */
class CapturePipeline(val cameraControl: CameraControlState, val executor: Executor, val timeoutNanos: Long)

/** Completes [completer] with the capture result (kind 0: still capture). */
class StillCaptureCallback(val completer: concurrent.FutureCompleter, val kind: Int)

/** Waits for a capture result accepted by [predicate]; [future] completes with it. */
class ResultListener(val predicate: predicates.ResultPredicate) {
    var completer: concurrent.FutureCompleter? = null
    val future = FutureHandle(androidx.concurrent.futures.CallbackToFutureAdapter.getFuture { completer = it; "waitFor3AResult" })

    /** A pending result; [delegate] is the future itself. */
    class FutureHandle(val delegate: com.google.common.util.concurrent.ListenableFuture<Any?>)
}

/** Completes [completer] once the request it watches has completed. */
class RequestCompleteListener {
    var completer: concurrent.FutureCompleter? = null
}

/** A step run on the camera control's executor: kind 3 removes a result listener, kind 4 triggers the precapture. */
class ControlRunnable(private val kind: Int, private val control: Any, private val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (control as MeteringControl).triggerAePrecapture(arg as concurrent.FutureCompleter)
            else -> (arg as? ResultListener)?.completer?.setCancelled()
        }
    }
}
