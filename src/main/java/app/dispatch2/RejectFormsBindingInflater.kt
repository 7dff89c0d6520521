/*
 * Builds the view binding for the rejected-forms screen. It inflates the layout, attaches it to
 * the parent only when asked, then looks up four required child views one after another. When all
 * four are found it returns a binding; the first one missing stops the lookup and raises a
 * NullPointerException naming that view's resource.
 */
package app.dispatch2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.RejectFormsBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton

object RejectFormsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> RejectFormsBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RejectFormsBinding {
        // The layout is inflated unattached so the root comes back; it is attached below only when
        // asked, and then the parent must not be null.
        var root = inflater.inflate(2131558619, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // id always holds the view being looked up, so a failure names the first missing one.
        var id = 2131362321
        var btnNext = ViewBindings.findChildViewById<AppCompatTextView>(root, id)
        if (btnNext != null) {
            id = 2131362400
            var progressBar = ViewBindings.findChildViewById<ProgressBar>(root, id)
            if (progressBar != null) {
                id = 2131362456
                var recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, id)
                if (recyclerView != null) {
                    id = 2131362567
                    var recaptureButton = ViewBindings.findChildViewById<FloatingActionButton>(root, id)
                    if (recaptureButton != null) {
                        return RejectFormsBinding((root as FrameLayout), progressBar, btnNext, recyclerView, recaptureButton)
                    }
                }
            }
        }
        val missingId = root.resources.getResourceName(id)
        val errorMsg = "Missing required view with ID: ".plus(missingId)
        throw NullPointerException(errorMsg)
    }
}
