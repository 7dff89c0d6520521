/*
 * Inflates the log-event layout and wraps its root and five required child views in a
 * LogEventViewBinding. It fails fast, naming the resource of any view the layout lacks. It takes
 * the same three arguments as the usual binding inflate call: inflater, parent and attach flag.
 */
package app.dispatch

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.R
import app.binding.LogEventViewBinding

object LogEventBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, LogEventViewBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): LogEventViewBinding {
        // The layout is inflated with attach set to false so the call returns the new root rather
        // than the parent, while the parent still supplies layout params; attaching is done
        // separately below.
        val root = inflater.inflate(R.layout.log_event_view, parent, false)
        if (attachToParent) {
            // The parent must be non-null whenever attachToParent is true, or this throws.
            parent!!.addView(root)
        }
        // The root must be a FrameLayout for this cast to succeed, and each child lookup throws a
        // NullPointerException carrying the missing ID's resource name.
        return LogEventViewBinding(
            root as FrameLayout,
            ViewBindings.findChildViewById(root, R.id.emptyTextView) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.emptyTextView)}"),
            ViewBindings.findChildViewById(root, R.id.progressBar) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.progressBar)}"),
            ViewBindings.findChildViewById(root, R.id.logEventRecyclerView) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.logEventRecyclerView)}"),
            ViewBindings.findChildViewById(root, R.id.resetButton) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.resetButton)}"),
            ViewBindings.findChildViewById(root, R.id.toolbar) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.toolbar)}")
        )
    }
}
