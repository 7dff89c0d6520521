package ui

import android.widget.Toast
import androidx.fragment.app.Fragment

/** Shows a short message of the screen, while it is attached. */
fun showMessage(fragment: Fragment, messageRes: Int) {
    fragment.context?.let { Toast.makeText(it, messageRes, Toast.LENGTH_LONG).show() }
}
