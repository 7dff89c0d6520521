package futures

import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** A chain of asynchronous steps (CameraX). */
typealias FutureChain = androidx.camera.core.impl.utils.futures.FutureChain<Any?>

/** Steps on futures (Guava). */
object FutureUtils {
    @JvmStatic
    fun transformAsync(input: ListenableFuture<Any?>, function: AsyncFunction<Any?, Any?>, executor: Executor): ListenableFuture<Any?> =
        Futures.transformAsync(input, function, executor)

    /** [future] as a future whose cancellation does not reach it. */
    @JvmStatic
    fun nonCancellable(future: ListenableFuture<Any?>): ListenableFuture<Any?> = Futures.nonCancellationPropagating(future)

    @JvmStatic
    fun immediate(value: Any?): ImmediateFuture = ImmediateFuture(Futures.immediateFuture(value), 0)
}

/** A future already done: with a value (kind 0) or failed with an error (kind 1). */
class ImmediateFuture(done: ListenableFuture<Any?>, @JvmField val kind: Int) : ListenableFuture<Any?> by done {
    constructor(error: Throwable, kind: Int) : this(Futures.immediateFailedFuture<Any?>(error), kind)

    companion object {
        /** A future already done with null. */
        @JvmField
        val NULL_FUTURE: ListenableFuture<Any?> = Futures.immediateFuture(null)
    }
}

/** Hands the outcome of [future] to [callback] once it is done (kind 0). */
class ChainListener(
    @JvmField val kind: Int,
    @JvmField val future: ListenableFuture<Any?>,
    @JvmField val callback: FutureCallback<Any?>,
) : Runnable {
    override fun run() {
        val value = try {
            Futures.getDone(future)
        } catch (e: ExecutionException) {
            callback.onFailure(e.cause ?: e)
            return
        } catch (e: RuntimeException) {
            callback.onFailure(e)
            return
        }
        callback.onSuccess(value)
    }
}

/** Completes with [future], or fails with a TimeoutException after [timeoutMillis] ms (kind 1). */
class TimeoutResolver(
    @JvmField val future: ListenableFuture<Any?>,
    @JvmField val executor: Executor,
    @JvmField val timeoutMillis: Long,
    @JvmField val kind: Int,
) : CallbackToFutureAdapter.Resolver<Any?> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        androidx.camera.core.impl.utils.futures.Futures.propagate(future, completer)
        val timeout = CameraXExecutors.mainThreadExecutor().schedule({
            if (!future.isDone) completer.setException(TimeoutException("Timed out after $timeoutMillis ms"))
        }, timeoutMillis, TimeUnit.MILLISECONDS)
        future.addListener({ timeout.cancel(false) }, executor)
        return "TimeoutResolver[$timeoutMillis ms]"
    }
}
