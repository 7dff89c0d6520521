/*
 * Builds a SettingsBinding from the fragment_settings layout and adds the root to the container
 * only when asked. Four child views are required and looked up in a fixed order. The first one
 * that is absent stops the build with a NullPointerException naming its resource.
 */
package app.settings

import app.binding.SettingsBinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.MaterialToolbar

import app.ui.binding.ViewLookup
import com.solbeno.presentation.R

object SettingsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SettingsBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): SettingsBinding {
        // The layout is inflated detached, so the returned view is the layout root itself.
        // Attaching is done by hand below, which requires a non-null container.
        val root: View = inflater.inflate(R.layout.fragment_settings, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }
        // Look up each required child view; the first one missing is reported by its id
        var id = 2131361984
        val content: FrameLayout? = ViewLookup.findChild(root, 2131361984)
        if (content != null) {
            // id is updated before each lookup. If the content and progress bar are found but the
            // list is not, the message names 2131362459.
            id = 2131362400
            val progressBar: ProgressBar? = ViewLookup.findChild(root, 2131362400)
            if (progressBar != null) {
                id = 2131362459
                val list: RecyclerView? = ViewLookup.findChild(root, 2131362459)
                if (list != null) {
                    id = 2131362622
                    val toolbar: MaterialToolbar? = ViewLookup.findChild(root, 2131362622)
                    if (toolbar != null) {
                        // The layout root must be a FrameLayout, or this cast fails.
                        return SettingsBinding(root as FrameLayout, content, progressBar, list, toolbar)
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
