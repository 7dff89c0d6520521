/*
 * Inflates the activities container layout, optionally attaches it to the given parent, and checks
 * that the frame container, tab bar and toolbar are present before wrapping the root, tab bar and
 * toolbar in a binding. The missing-id variable moves forward before each lookup, so a failure
 * reports the resource name of the first child that is absent.
 */
package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.solbeno.presentation.databinding.ActivitiesContainerBinding
import androidx.viewbinding.ViewBindings

/**
 * Inflates the activities container layout and binds its tab bar and toolbar.
 */
object ActivitiesContainerBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ActivitiesContainerBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ): ActivitiesContainerBinding {
        // The inflater is always told not to attach, so the layout root is what comes back;
        // attaching is done by hand below, and viewGroup must then be non-null or the !! throws.
        val view = layoutInflater.inflate(2131558428, viewGroup, false)
        if (attachToParent) {
            viewGroup!!.addView(view)
        }
        // id of the first required child that is missing
        var missingId = 2131361984
        val container: FrameLayout? = ViewBindings.findChildViewById(view, 2131361984)
        if (container != null) {
            missingId = 2131362571
            val tabs: TabLayout? = ViewBindings.findChildViewById(view, 2131362571)
            if (tabs != null) {
                missingId = 2131362622
                val toolbar: MaterialToolbar? = ViewBindings.findChildViewById(view, 2131362622)
                if (toolbar != null) {
                    // The cast requires the layout's root to be a FrameLayout; the container found
                    // above is only checked and is not passed to the binding.
                    return ActivitiesContainerBinding(view as FrameLayout, tabs, toolbar)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
