/*
 * Writes the app's log entries to Android's Log at info, debug, warn and error level, all under
 * the tag Gather. Methods that take a tag fold it into the message text through text(). Throwable
 * overloads pass the exception on, so Log prints its stack trace. The logError, logException,
 * logExceptionWithMessage and logFailure calls forward to the error overloads, and warning
 * forwards to warn, so they follow the same rules.
 */
package logging

import android.util.Log

/**
 * The app's log: every entry goes to the platform log under one tag, errors with their stack trace.
 */
object Logger {
    private const val TAG = "Gather"

    /**
     * For tag "net" and message "down" the text is "net: down". A null or empty tag leaves just
     * the message, and a null message reads "null".
     */
    private fun text(tag: String?, message: Any?): String =
        if (tag.isNullOrEmpty()) message.toString() else "$tag: $message"

    @JvmStatic
    fun log(msg: Any?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun log(tag: String?, message: String?) {
        Log.i(TAG, text(tag, message))
    }

    @JvmStatic
    @JvmOverloads
    fun log(exception: Throwable?, message: String? = null) {
        // The given message wins; otherwise the exception's own message is used, and the text is
        // empty when both are null.
        Log.e(TAG, message ?: exception?.message.orEmpty(), exception)
    }

    @JvmStatic
    fun d(message: Any?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun debug(message: Any?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun debug(tag: String?, message: String?) {
        Log.d(TAG, text(tag, message))
    }

    @JvmStatic
    fun logDebug(message: Any?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(TAG, text(tag, message))
    }

    @JvmStatic
    @JvmOverloads
    fun info(message: Any? = null, cause: String? = null) {
        // Null parts are left out: info("saved") logs "saved", and info() logs an empty entry.
        Log.i(TAG, listOfNotNull(message, cause).joinToString(" "))
    }

    @JvmStatic
    @JvmOverloads
    fun warn(message: Any? = null, cause: String? = null) {
        Log.w(TAG, listOfNotNull(message, cause).joinToString(" "))
    }

    @JvmStatic
    @JvmOverloads
    fun warning(message: Any? = null, cause: String? = null) {
        warn(message, cause)
    }

    @JvmStatic
    fun e(exception: Throwable?) {
        Log.e(TAG, exception?.message.orEmpty(), exception)
    }

    @JvmStatic
    @JvmOverloads
    fun error(exception: Throwable?, message: String? = null) {
        Log.e(TAG, message ?: exception?.message.orEmpty(), exception)
    }

    @JvmStatic
    fun error(message: String?) {
        Log.e(TAG, message.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String?, message: String?, exception: Throwable? = null) {
        Log.e(TAG, text(tag, message), exception)
    }

    @JvmStatic
    @JvmOverloads
    fun logError(exception: Throwable?, message: String? = null) {
        error(exception, message)
    }

    @JvmStatic
    fun logError(message: String?) {
        error(message)
    }

    @JvmStatic
    fun logException(exception: Throwable?) {
        // With a Throwable argument this resolves to error(exception, null), so the exception's
        // own message is logged.
        error(exception)
    }

    @JvmStatic
    fun logExceptionWithMessage(exception: Throwable?, message: String?) {
        error(exception, message)
    }

    @JvmStatic
    fun logFailure(exception: Throwable?, message: String?) {
        error(exception, message)
    }
}
