package app.util

import android.widget.Toast
import androidx.fragment.app.Fragment
import logging.Logger

/** Short messages of a screen: logged, or shown to the user as a toast. */
object ErrorLogger {
    @JvmStatic
    fun debug(fragment: Fragment, message: String) = Logger.debug(fragment.javaClass.simpleName, message)

    /** Tells the user [textRes] briefly. */
    @JvmStatic
    fun log(fragment: Fragment, textRes: Int) {
        fragment.context?.let { Toast.makeText(it, textRes, Toast.LENGTH_SHORT).show() }
    }

    /** Tells the user the error [textRes]. */
    @JvmStatic
    fun showError(fragment: Fragment, textRes: Int) {
        fragment.context?.let { Toast.makeText(it, textRes, Toast.LENGTH_LONG).show() }
    }
}
