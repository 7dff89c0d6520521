/*
 * Exposes androidx's callback-to-future bridge as one static call for Java callers.
 */
package adapter

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/** Futures completed through a completer (androidx.concurrent). */
object FutureAdapter {
    /**
     * The resolver gets the completer that finishes the returned future.
     */
    @JvmStatic
    fun getFuture(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(resolver)
}
