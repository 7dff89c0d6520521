package app.support

/** Writes this error to the app's log. */
fun Throwable.logError() = logging.Logger.logError(this)
