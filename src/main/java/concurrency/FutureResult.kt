package concurrency

/** A future result. */
typealias FutureResult = com.google.common.util.concurrent.ListenableFuture<Any?>
