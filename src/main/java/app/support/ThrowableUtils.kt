/*
 * Shows toasts: a string resource briefly, or given text for longer over a fragment.
 */
package app.support

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Short notices to the user. */
object ThrowableUtils {
    @JvmStatic
    fun showToast(context: Context, textRes: Int) = Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showMessage(fragment: Fragment, text: String) {
        // Nothing is shown while the fragment is detached and has no context.
        fragment.context?.let { Toast.makeText(it, text, Toast.LENGTH_LONG).show() }
    }
}
