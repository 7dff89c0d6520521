package app.log

import android.widget.Toast
import androidx.fragment.app.Fragment
import logging.Logger

/** Errors of the capture screens: logged under the screen's name, or shown to the user. */
object ErrorLogger {
    @JvmStatic
    fun logError(owner: Any?, message: String) = Logger.error(owner?.javaClass?.simpleName, message)

    @JvmStatic
    fun logError(error: Throwable) = Logger.logError(error)

    @JvmStatic
    fun log(message: String) = Logger.log(message)

    /** Tells the user message briefly. */
    @JvmStatic
    fun show(fragment: Fragment, message: String) {
        fragment.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
