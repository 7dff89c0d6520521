package app.coroutine2

// Wraps a suspending block in a suspend lambda that runs it and returns its result.
internal fun <T> blockContinuation(block: suspend () -> T): suspend () -> T = { block() }
