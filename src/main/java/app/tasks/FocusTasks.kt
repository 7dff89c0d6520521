package app.tasks

import android.hardware.camera2.TotalCaptureResult
import app.runtime.AeController

/** Kind 18: waits for the focus result of a metering request; the controller reads it. */
class PendingFocus(val controller: AeController, val hasMetering: Boolean, val frame: Long) {
    fun onCaptureResult(result: TotalCaptureResult): Boolean = controller.onFocusResult(result, hasMetering, frame)
}

/** Kind 18: the focus timeout (kind 0) or auto-cancel (kind 1) of the request numbered [id]. */
class TimeoutTask(val controller: AeController, val id: Long, val kind: Int) : Runnable {
    override fun run() = controller.onTimeout(id, kind)
}
