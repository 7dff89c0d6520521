package execution

import androidx.camera.core.impl.utils.executor.CameraXExecutors
import java.util.concurrent.Executor

/** CameraX's executors. */
object ExecutorProvider {
    /** Runs each task at once on the calling thread. */
    @JvmStatic
    fun direct(): Executor = CameraXExecutors.directExecutor()

    /** Runs each task on the main thread. */
    @JvmStatic
    fun main(): Executor = CameraXExecutors.mainThreadExecutor()
}
