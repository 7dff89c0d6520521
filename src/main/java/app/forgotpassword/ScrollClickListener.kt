/*
 * Clears focus from the whole login form and hides the keyboard on a click; kind 0 and every other
 * kind run the same steps.
 */
package app.forgotpassword

import android.view.View
import app.binding.LoginFormBinding
import app.ui.util.ViewUtils
import app.navigation.ContextUtils

class ScrollClickListener(
    private val binding: LoginFormBinding,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 ->             {
                // Focus is cleared from the root view down, before the keyboard is hidden for the
                // clicked view.
                ViewUtils.clearAllFocus(binding.root)
                ContextUtils.hideKeyboard(view)
            }

            else -> {
                ViewUtils.clearAllFocus(binding.root)
                ContextUtils.hideKeyboard(view)
            }
        }
    }
}
