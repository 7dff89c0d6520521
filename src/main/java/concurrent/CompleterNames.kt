package concurrent

import androidx.concurrent.futures.CallbackToFutureAdapter

/** The completer of a callback-built future, the step that receives it, and such a future. */
typealias Completer = CallbackToFutureAdapter.Completer<Any?>
typealias CompleterResolver = CallbackToFutureAdapter.Resolver<Any?>
typealias CompleterFuture = com.google.common.util.concurrent.ListenableFuture<Any?>
