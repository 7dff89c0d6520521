package futureutil

import app.runtime.FutureResult
import com.google.common.util.concurrent.Futures
import futures.TimeoutFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Turns the waits into futures. */
object FutureWrappers {
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    /** The wait's future, failed with a TimeoutException when it takes longer than its timeout. */
    @JvmStatic
    fun wrap(wait: TimeoutFuture): FutureResult =
        Futures.withTimeout(wait.future.delegate, wait.timeoutMillis, TimeUnit.MILLISECONDS, scheduler)
}
