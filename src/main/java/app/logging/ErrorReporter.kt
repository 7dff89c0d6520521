package app.logging

/** Reports a handled failure to the app's log. */
object ErrorReporter {
    @JvmStatic
    fun report(e: Throwable) = logging.Logger.logException(e)
}
