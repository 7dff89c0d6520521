/*
 * Inflates the disable-sharing-location layout into its binding, attaching the root to the parent
 * only when asked. It fails fast with a NullPointerException naming the resource when the required
 * button is absent from the layout.
 */
package app.sharing

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.ViewDisableSharingLocationBinding
import com.google.android.material.button.MaterialButton

internal object DisableSharingLocationInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewDisableSharingLocationBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewDisableSharingLocationBinding {
        // The layout is inflated unattached so that the new root, not the parent, is returned, and
        // it is added by hand below.
        val rootView = inflater.inflate(2131558671, parent, false)
        if (attachToParent) {
            // A null parent together with attachToParent set to true throws here.
            parent!!.addView(rootView)
        }
        val button = ViewBindings.findChildViewById<MaterialButton>(rootView, 2131362558)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(2131362558))
        // The cast throws a ClassCastException if the layout's root is not a LinearLayout.
        return ViewDisableSharingLocationBinding(rootView as LinearLayout, button)
    }
}
