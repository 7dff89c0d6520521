package app.logging

/** Logs [message] at debug level. */
fun logDebug(message: Any?) = Logger.debug(message)

/** Logs [error] with its stack trace. */
fun reportError(error: Throwable?) = Logger.error(error)
