package app.code

/** The coroutine a ResponseHandler callback runs in. */
typealias CodeFetchCoroutine = kotlin.coroutines.Continuation<Any?>
