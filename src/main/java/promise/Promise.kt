package promise

/** A result that arrives later (a ListenableFuture). */
typealias Promise = com.google.common.util.concurrent.ListenableFuture<Any?>
