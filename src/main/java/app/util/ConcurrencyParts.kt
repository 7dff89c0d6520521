package app.util

import android.os.StrictMode
import android.view.Surface
import androidx.camera.core.SurfaceOutput
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

// The executor, future and camera-pipeline parts DispatchRunnable's kinds 17..20, 28 and else run on.

typealias Future = java.util.concurrent.Future<*>

/** The future a callable's result or failure is set on (kind 18). */
typealias FutureHolder = androidx.concurrent.futures.ResolvableFuture<Any?>

/** A provider whose value a deferred holder resolves (kinds 15 and 16). */
typealias ValueHolder = com.google.firebase.inject.Provider<Any?>

/** An output surface of a camera pipeline (SurfaceOutput). */
typealias OutputSurface = SurfaceOutput

/** Kind 17: runs a runnable with this thread priority and StrictMode policy. */
interface ThreadTask {
    val priority: Int
    val threadPolicy: StrictMode.ThreadPolicy?
}

/** Kind 18: holds the future a callable completes. */
interface Holder {
    val future: Any
}

/** Kind 19: lets a limited number of runnables run at once. */
interface Limiter {
    val semaphore: Semaphore

    fun scheduleNext()
}

/** Kind 20: completed when its work is cancelled. */
interface Cancellable {
    fun complete(value: Any?): Boolean
}

/** Kind 28: a listener of a camera pipeline. */
interface Listener

/** Kinds 28 and else: a camera pipeline with its GL executor, renderer and output surfaces. */
interface CameraPipeline {
    val listeners: MutableCollection<Listener>
    val surfaceFactory: Executor
    val renderer: Renderer
    val outputSurfaces: MutableMap<OutputSurface, Surface>

    interface Renderer {
        fun registerSurface(surface: Surface)

        fun unregisterSurface(surface: Surface)
    }
}

/**
 * Kind 1: the close request of an output surface of [pipeline]: the output is closed, dropped from
 * the pipeline and its surface unregistered from the renderer.
 */
class SurfaceProvider(
    private val kind: Int,
    private val pipeline: CameraPipeline,
    private val output: OutputSurface,
) : androidx.core.util.Consumer<SurfaceOutput.Event> {
    override fun accept(event: SurfaceOutput.Event) {
        require(kind == 1) { "Unknown kind $kind" }
        output.close()
        pipeline.outputSurfaces.remove(output)?.let { pipeline.renderer.unregisterSurface(it) }
    }
}
