package logging

/** Logs this exception with its stack trace. */
fun Throwable.logException() = Logger.logException(this)

/** Logs [message] at info level. */
fun logMessage(message: Any?) = Logger.log(message)
