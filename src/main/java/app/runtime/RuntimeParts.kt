package app.runtime

import android.view.Surface
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A camera frame, and a frame with its own size and capture information (CameraX). */
typealias FrameImage = androidx.camera.core.ImageProxy
typealias TaggedFrameImage = androidx.camera.core.SettableImageProxy

/** The metadata of a saved photo (CameraX). */
typealias CaptureMetadata = androidx.camera.core.ImageCapture.Metadata

/** The request of a camera surface was cancelled before it was used. */
class SessionCancelledException(message: String? = null) : Exception(message)

/** How a surface request ended (0 used, 1 cancelled) and the surface. */
data class SurfaceResult(val code: Int, val surface: Surface)

/**
 * A call on [subject]: the service class of a component lookup, or (kind 19) the step that sends the
 * stored crash reports once the settings are there.
 */
class Invocation(@JvmField val subject: Any?, @JvmField val kind: Int) : SuccessContinuation<Any?, Any?> {
    override fun then(settings: Any?): Task<Any?> {
        if (settings == null) return Tasks.forResult(null)
        val controller = (subject as ImageOutputOptions).compatImpl as crash.CrashController
        controller.sendReports()
        controller.reportsHandled.trySetResult(null)
        return Tasks.forResult(null)
    }
}
