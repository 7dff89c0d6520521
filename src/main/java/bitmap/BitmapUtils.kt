package bitmap

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

/** Builds futures completed by callbacks. */
object BitmapUtils {
    /** A future that [resolver] completes through the completer it is handed. */
    @JvmStatic
    fun newPromise(resolver: CallbackToFutureAdapter.Resolver<Any?>): ListenableFuture<Any?> =
        CallbackToFutureAdapter.getFuture(resolver)
}
