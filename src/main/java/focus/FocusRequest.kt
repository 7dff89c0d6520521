package focus

/** The completer of a pending focus request. */
typealias Completer = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>

/** A focus request whose completer TaskRunnable kind 1 completes once. */
interface FocusRequest {
    var completer: Any?
}
