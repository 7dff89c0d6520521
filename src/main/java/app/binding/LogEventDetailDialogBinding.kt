/*
 * Inflates the detail sheet's layout and binds its one text view. It throws with the missing id's
 * resource name when that view is absent, so a built binding always holds a non-null detail view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.solbeno.presentation.R

/** The event log entry's detail sheet (log_event_detail_dialog): the entry's text. */
class LogEventDetailDialogBinding(val rootView: FrameLayout, val detail: TextView) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LogEventDetailDialogBinding {
            // The parent supplies the layout params but attach is false, and addView attaches when
            // asked. parent!! fails if attaching is asked with a null parent.
            val root = inflater.inflate(R.layout.log_event_detail_dialog, parent, false)
            if (attachToParent) parent!!.addView(root)
            val detail = ViewBindings.findChildViewById<TextView>(root, R.id.log_event_detail)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.log_event_detail))
            return LogEventDetailDialogBinding(root as FrameLayout, detail)
        }
    }
}
