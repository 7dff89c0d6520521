/*
 * Builds the view binding for the multi-codes sub-form: inflates the layout, optionally attaches
 * it to the given parent, then looks up five required child views in a fixed order and fails with
 * the resource name of the first one that is absent.
 */
package subform

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.SubFormMultiCodesBinding
import androidx.viewbinding.ViewBindings

object SubFormBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SubFormMultiCodesBinding {
    override fun invoke(
        inflater: LayoutInflater,
        root: ViewGroup?,
        attachToParent: Boolean,
    ): SubFormMultiCodesBinding {
        // Inflated with attach false so the view comes back unattached; attaching is done by hand
        // below, and root must be non-null when attachToParent is true or the !! throws.
        val view = inflater.inflate(2131558654, root, false)
        if (attachToParent) {
            root!!.addView(view)
        }
        // Id of the view that is checked next; reported if it is missing
        var missingId = 2131362320
        val emptyLayout = ViewBindings.findChildViewById(view, 2131362320) as LinearLayout?
        if (emptyLayout != null) {
            missingId = 2131362338
            val addButton = ViewBindings.findChildViewById(view, 2131362338) as AppCompatImageView?
            if (addButton != null) {
                missingId = 2131362443
                val codesList = ViewBindings.findChildViewById(view, 2131362443) as RecyclerView?
                if (codesList != null) {
                    missingId = 2131362556
                    val statusLabel = ViewBindings.findChildViewById(view, 2131362556) as TextView?
                    if (statusLabel != null) {
                        missingId = 2131362626
                        // The fifth view is only checked for presence; it is not stored in the
                        // binding, whose root is cast to LinearLayout.
                        if (ViewBindings.findChildViewById(view, 2131362626) as ConstraintLayout? != null) {
                            return SubFormMultiCodesBinding(view as LinearLayout, emptyLayout, addButton, codesList, statusLabel)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
