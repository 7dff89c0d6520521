package app.context

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * View and context helpers of the screens.
 */
object ContextUtils {
    /** Closes the on-screen keyboard that serves view's window. */
    /** The size of the display. */
    fun screenSize(context: Context): android.util.Size = N6.ContextUtils.getScreenSize(context)

    @JvmStatic
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
