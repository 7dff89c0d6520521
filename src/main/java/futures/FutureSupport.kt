package futures

import app.runtime.FutureResult
import camera.ResultListener
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import java.util.concurrent.Executor

/** An asynchronous step from one value to a future. */
typealias AsyncTransform = AsyncFunction<Any?, Any?>

/** A future that can be cancelled. */
typealias CancellableFuture = java.util.concurrent.Future<*>

/** Futures already completed. */
object CompletedFuture {
    @JvmField
    val NULL_RESULT: FutureResult = Futures.immediateFuture(null)
}

/** A result wait bounded by [timeoutMillis]; its listeners run on [executor]. */
class TimeoutFuture(val future: ResultListener.FutureHandle, val executor: Executor, val timeoutMillis: Long, val kind: Int)

