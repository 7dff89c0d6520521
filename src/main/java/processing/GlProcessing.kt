package processing

import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.atomic.AtomicBoolean

/** A GL processor: its renderer, and the tasks it runs on its GL thread. */
interface GlProcessor {
    val renderer: Renderer

    /** Runs [task] on the GL thread, or [onFailure] when the processor is released. */
    fun submit(task: Runnable, onFailure: Runnable)

    /** Initialises the renderer with [config]; [completer] completes when it is ready. */
    fun initRenderer(config: Any?, completer: CallbackToFutureAdapter.Completer<Any?>)

    /** Takes a snapshot as JPEG of [quality] turned by [rotation] degrees. */
    fun snapshot(quality: Int, rotation: Int, completer: CallbackToFutureAdapter.Completer<Any?>)
}

/** The GL renderer: its state, its thread, its input format and its shader programs. */
interface Renderer {
    val initState: AtomicBoolean
    val glThread: Thread
    var inputFormat: opengl.InputFormat
    val currentProgram: Any?
    fun useProgram(program: Any?)
}

/** Completes [completer] with each result (kind 2: a surface's result). */
class CompletionConsumer(
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        completer.set(result)
    }
}

/** Completes [completer] with the outcome of a step of [owner] (kind 14: CameraX's initialisation). */
class ProcessingCallback(
    @JvmField val kind: Int,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val owner: Any?,
    @JvmField val flag: Boolean,
) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        completer.set(null)
    }

    override fun onFailure(t: Throwable) {
        completer.setException(t)
    }
}

/** Takes a snapshot through [processor] into the completer it is handed. */
class SnapshotResolver(
    @JvmField val processor: GlProcessor,
    @JvmField val quality: Int,
    @JvmField val rotation: Int,
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        processor.snapshot(quality, rotation, completer)
        return "DefaultSurfaceProcessor#snapshot"
    }
}
