package app.logging

/** Logs this exception as an error. */
fun Throwable.logError() = Logger.logError(this)
