/*
 * A loading dialog that only inflates its layout and checks that a text view and a progress bar
 * exist; it holds no state and sets no content.
 */
package app.forms2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment as BaseFragment

class LoadingFragment : BaseFragment() {

    override fun getTheme(): Int = 2132083009

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(2131558628, container, false)

        // The else branch returns the root directly, so the throw below runs only when a check
        // found a missing view.
        val missingId = when {
            ViewBindings.findChildViewById<TextView>(view, 2131362258) == null -> 2131362258
            ViewBindings.findChildViewById<ProgressBar>(view, 2131362400) == null -> 2131362400
            else -> return view as LinearLayout
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

}
