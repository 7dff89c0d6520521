package app.runtime

/** The result future of an asynchronous camera step. */
typealias FutureResult = com.google.common.util.concurrent.ListenableFuture<Any?>
