package completion

/** The completer of a callback-built future, and a future that can be cancelled. */
typealias FutureCompleter = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
typealias CancellableFuture = java.util.concurrent.Future<*>
