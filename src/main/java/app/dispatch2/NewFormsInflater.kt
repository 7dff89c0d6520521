/*
 * Inflates a layout and builds a NewFormsViewBinding by looking up five required child views by
 * id. The binding is returned only when all five are found, and otherwise a NullPointerException
 * names the first missing one. INFLATER is a shared instance that can be passed wherever a
 * three-argument inflate function is expected.
 */
package app.dispatch2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.NewFormsViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.ui.customs.CounterView

class NewFormsInflater : Function3<LayoutInflater, ViewGroup?, Boolean, NewFormsViewBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewFormsViewBinding {
        // Inflation never attaches the view on its own. When attachToParent is true, the view is
        // added by hand, and a null parent then throws.
        val resource = inflater.inflate(2131558586, parent, false)
        if (attachToParent) parent!!.addView(resource)

        // viewId always holds the id currently being looked up, so after a failed lookup it
        // identifies the missing view.
        var viewId = 2131361995
        val counter = ViewBindings.findChildViewById(resource, viewId) as CounterView?
        if (counter != null) {
            viewId = 2131362316
            val recycler = ViewBindings.findChildViewById(resource, viewId) as RecyclerView?
            if (recycler != null) {
                viewId = 2131362321
                val title = ViewBindings.findChildViewById(resource, viewId) as AppCompatTextView?
                if (title != null) {
                    viewId = 2131362400
                    val progress = ViewBindings.findChildViewById(resource, viewId) as ProgressBar?
                    if (progress != null) {
                        viewId = 2131362567
                        val fab = ViewBindings.findChildViewById(resource, viewId) as FloatingActionButton?
                        if (fab != null) {
                            // The root is cast to FrameLayout, so a layout with a different root
                            // type fails here with ClassCastException.
                            return NewFormsViewBinding(resource as FrameLayout, progress, title, recycler, fab, counter)
                        }
                    }
                }
            }
        }

        // The id is turned into its resource name for the message.
        val missing = resource.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + missing)
    }

    companion object {
        @JvmField
        val INFLATER = NewFormsInflater()
    }
}
