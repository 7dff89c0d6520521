package camera2

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor

/** Firebase's container of components. */
typealias ComponentContainer = com.google.firebase.components.ComponentContainer

/** A step of opening a camera session. */
interface CameraSessionStep {
    fun begin()
    fun startFuture(): ListenableFuture<Any?>
}

/** A capture session (printed in logs). */
interface CaptureSessionBase

/** The screen flash of a capture, run on [executor]. */
interface FlashController {
    val executor: Executor

    /** Turns the screen flash on; [completer] completes when it is lit. */
    fun startScreenFlash(state: Any?, completer: CallbackToFutureAdapter.Completer<Any?>)
}

/** Focus and metering, run on [executor]. */
interface FocusController {
    val executor: Executor

    fun startFocusAndMetering(completer: CallbackToFutureAdapter.Completer<Any?>, action: camera.FocusAction)
}
