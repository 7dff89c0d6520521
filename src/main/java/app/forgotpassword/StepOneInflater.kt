/*
 * Inflates the email step layout and builds a FragmentBinding from its child views. Each required
 * child is looked up by ID, nesting one check inside the last, and id always holds the ID being
 * checked. If every view is found, the binding gets the root, the LinearLayout, the text input,
 * the progress bar and the button; otherwise the missing ID's resource name is put in an
 * exception.
 */
package app.forgotpassword

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import app.binding.FragmentBinding

object StepOneInflater : (
    LayoutInflater,
    ViewGroup?,
    Boolean,
) -> FragmentBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean,
    ): FragmentBinding {
        // Inflated without attaching so that p3 alone decides whether the view is added to p2.
        val view = p1.inflate(2131558502, p2, false)
        if (p3) {
            // p3 true with a null p2 throws here, so callers must pass a parent whenever they ask
            // to attach.
            p2!!.addView(view)
        }
        // Each required child is looked up in turn; the first missing one is reported.
        var id = 2131361984
        val layout = ViewBindings.findChildViewById<LinearLayout>(view, 2131361984)
        if (layout != null) {
            id = 2131362063
            val text = ViewBindings.findChildViewById<TextInputEditText>(view, 2131362063)
            if (text != null) {
                id = 2131362158
                // The image view and both text views are required to exist but are not stored in
                // the binding.
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362158) != null) {
                    id = 2131362198
                    if (ViewBindings.findChildViewById<MaterialTextView>(view, 2131362198) != null) {
                        id = 2131362199
                        if (ViewBindings.findChildViewById<MaterialTextView>(view, 2131362199) != null) {
                            id = 2131362400
                            val bar = ViewBindings.findChildViewById<ProgressBar>(view, 2131362400)
                            if (bar != null) {
                                id = 2131362495
                                val button = ViewBindings.findChildViewById<MaterialButton>(view, 2131362495)
                                if (button != null) {
                                    // The cast assumes the layout root is a ConstraintLayout;
                                    // another root type throws ClassCastException.
                                    return FragmentBinding(view as ConstraintLayout, layout, text, bar, button)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails, with id naming the first child not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
