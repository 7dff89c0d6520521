package app.support

import logging.Logger

/**
 * Failures as text for messages and logs.
 */
object ExceptionFormatter {
    /** The failure's type and message, followed by its cause's. */
    @JvmStatic
    fun format(e: Throwable): String {
        val own = "${e.javaClass.simpleName}: ${e.message}"
        val cause = e.cause ?: return own
        return "$own cause ${cause.javaClass.simpleName}: ${cause.message}"
    }

    /** Logs the failure and returns its text for showing. */
    @JvmStatic
    fun logException(e: Throwable): String {
        Logger.error(e)
        return format(e)
    }
}
