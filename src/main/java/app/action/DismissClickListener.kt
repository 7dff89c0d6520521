package app.action

import android.view.View
import app.ui.util.ViewUtils
import app.util.ContextUtils

/**
 * Catches the clicks on a backdrop, overlay or row so that they reach nothing behind it. Kinds 1
 * and 2 (the forgot-password form's root and field row) also drop the focus under the clicked
 * view's root and hide the keyboard.
 */
class DismissClickListener(@JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 1 || kind == 2) {
            ViewUtils.clearAllFocus(view.rootView)
            ContextUtils.hideKeyboard(view)
        }
    }
}
