/*
 * Writes logs under tags prefixed "TRuntime.", so tag "Uploader" logs as "TRuntime.Uploader".
 */
package translog

import android.util.Log

/** The transport runtime's log. */
object TransportLog {
    @JvmStatic
    fun tagFor(tag: String): String = "TRuntime.$tag"

    @JvmStatic
    fun error(e: Throwable, tag: String, message: String) {
        Log.e(tagFor(tag), message, e)
    }

    @JvmStatic
    fun info(value: Any?, tag: String, format: String) {
        val t = tagFor(tag)
        // String.format runs only when INFO is loggable for this tag.
        if (Log.isLoggable(t, Log.INFO)) Log.i(t, String.format(format, value))
    }
}
