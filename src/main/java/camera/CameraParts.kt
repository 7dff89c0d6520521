package camera

import android.content.Context
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor

/** The camera runtime: its executor, and how it initialises for a context. */
interface CameraRuntime {
    val executor: Executor

    /** Initialises the runtime for [context], completing [completer] when done (started at [startTime] ms). */
    fun initialize(context: Context, executor: Executor, completer: CallbackToFutureAdapter.Completer<Any?>, startTime: Long)

    /** Completes when the runtime is initialised. */
    fun initFuture(): com.google.common.util.concurrent.ListenableFuture<Any?>
}

/** Initialises [runtime] on [executor] (kind 1). */
class InitTask(
    @JvmField val runtime: CameraRuntime,
    @JvmField val context: Context,
    @JvmField val executor: Executor,
    @JvmField val kind: Int,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val startTime: Long,
) : Runnable {
    override fun run() = runtime.initialize(context, executor, completer, startTime)
}

/** A focus and metering request. */
interface FocusAction

/** Told when the transformation of a preview changes. */
interface InfoListener {
    fun onInfoUpdate(info: TransformInfo)
}

/** The transformation of a preview: whether the source supports YUV input. */
interface TransformInfo {
    val yuvEnabled: Boolean
}

/** A resource that must be prepared before a session starts. */
interface PreparableResource {
    fun prepare()
}

/** The configuration of a GL renderer. */
interface RendererConfig

/** A new camera state, and a full snapshot of it. */
interface StateUpdate
interface StateSnapshot

/** A request for a surface to draw a preview on. */
interface SurfaceRequest {
    val source: Source

    /** Hands [surface] over; [consumer] gets the result on [executor]. */
    fun provideSurface(surface: Surface, executor: Executor, consumer: (Any?) -> Unit)

    interface Source {
        fun supportsYuv(): Boolean
    }
}
