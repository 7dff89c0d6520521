package concurrent

import androidx.concurrent.futures.CallbackToFutureAdapter

/** The completer of a callback-built future. */
typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>

/** Starts the work of a callback-built future and names it. */
typealias FutureResolver = CallbackToFutureAdapter.Resolver<Any?>
