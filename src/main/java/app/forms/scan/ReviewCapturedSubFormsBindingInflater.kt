/*
 * Builds the binding for the captured sub-forms review screen. It inflates the layout and attaches
 * it to the parent only when asked. It requires one RecyclerView child, and the root must be a
 * FrameLayout.
 */
package app.forms.scan

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ReviewCapturedSubFormsBinding

object ReviewCapturedSubFormsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ReviewCapturedSubFormsBinding {

    override fun invoke(inflater: LayoutInflater, viewGrp: ViewGroup?, create: Boolean): ReviewCapturedSubFormsBinding {
        val root = inflater.inflate(2131558622, viewGrp, false)
        if (create) {
            viewGrp!!.addView(root)
        }
        // When this view is absent, a NullPointerException naming its resource is thrown instead.
        val rv = ViewBindings.findChildViewById<RecyclerView>(root, 2131362457)
        if (rv == null) {
            val message = "Missing required view with ID: " + root.resources.getResourceName(2131362457)
            throw NullPointerException(message)
        }
        return ReviewCapturedSubFormsBinding(root as FrameLayout, rv)
    }
}
