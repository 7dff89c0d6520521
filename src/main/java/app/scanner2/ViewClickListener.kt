/*
 * Handles taps on the linking screen by mode. Mode 0 reveals the overlay layout. Any other mode
 * clears focus across the whole view tree and hides the keyboard from the tapped view.
 */
package app.scanner2

import android.view.View
import app.binding.LinkingViewBinding
import app.ui.util.ViewUtils
import app.util.ContextUtils

class ViewClickListener(private val binding: LinkingViewBinding,
                        private val mode:Int): View.OnClickListener{

    override fun onClick(v: View) {
        when(mode){
            0 ->{
                binding.let {
                    ViewUtils.showView(it.overlayLayout)
                }
            }
            else ->{
                binding.let {
                    ViewUtils.clearAllFocus(it.root)
                    ContextUtils.hideKeyboard(v)
                }
            }
        }

    }
}
