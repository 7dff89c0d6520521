/*
 * Wraps the inflated device information layout and its three child views. inflate builds the view
 * tree and hands it to bind, which looks up the children by id and throws on the first missing
 * one, so a built binding never holds a null view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solbeno.presentation.R

/** The device information screen (device_info_view): the information text, the link status and the progress. */
class DeviceInfoViewBinding(
    val rootView: FrameLayout,
    val infoText: TextView,
    val statusText: TextView,
    val loadingView: ProgressBar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DeviceInfoViewBinding {
            // Passing the parent with attach false lets the parent supply the layout params, and
            // addView then attaches the view once. A null parent with attachToParent true fails at
            // parent!!.
            val root = inflater.inflate(R.layout.device_info_view, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): DeviceInfoViewBinding {
            val ids = intArrayOf(R.id.device_info_text, R.id.device_status_text, R.id.progressBar)
            val views = ids.map { ViewBindings.findChildViewById<View>(root, it) }
            // ids and views share one order, so the index points back at the id. With the progress
            // bar absent, missing is 2 and the message names ids[2].
            val missing = views.indexOfFirst { it == null }
            if (missing >= 0) {
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ids[missing]))
            }
            return DeviceInfoViewBinding(root as FrameLayout, views[0] as TextView, views[1] as TextView, views[2] as ProgressBar)
        }
    }
}

/** The device information binding under the name the screens' state collector uses. */
typealias DeviceInfoViewBinding2 = DeviceInfoViewBinding
