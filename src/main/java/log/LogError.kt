package log

/** Logs error as an error of the app. */
fun logError(error: Throwable) = logging.Logger.logError(error)
