package app.crashreport

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import java.util.concurrent.CompletableFuture

/**
 * Completes [future] from a finished [deferred]: with its value, or exceptionally with [cause] or
 * its failure.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun completeFrom(future: CompletableFuture<Any?>, deferred: Deferred<Any?>, cause: Throwable?): Any? =
    try {
        if (cause != null) future.completeExceptionally(cause) else future.complete(deferred.getCompleted())
    } catch (e: Throwable) {
        future.completeExceptionally(e)
    }
