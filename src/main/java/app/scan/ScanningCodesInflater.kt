/*
 * Builds a ScanningCodesViewBinding by hand. It inflates the scanning layout, optionally attaches
 * it, then checks that every required child view exists before constructing the binding. The
 * checks are nested, so the first absent view stops the chain and its resource name goes into a
 * NullPointerException message. The returned binding holds the root and eight children; two
 * further ids are only checked for existence.
 */
package app.scan

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.ScanningCodesViewBinding

object ScanningCodesInflater :  (LayoutInflater, ViewGroup?, Boolean) -> ScanningCodesViewBinding {
    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean
    ): ScanningCodesViewBinding {
        // Inflating with attach set to false and adding the view afterwards keeps the returned
        // view as the layout root rather than the parent.
        val view = inflater.inflate(
            R.layout.scanning_codes,
            group,
            false
        )

        if (attachToParent) {
            // When attachToParent is true the group must be non-null; a null group throws here.
            group!!.addView(view)
        }

        // Each required child is looked up in turn; the id of the first missing one is reported
        var missingId = 2131361967
        val codeText = ViewBindings.findChildViewById<TextView>(view, 2131361967)
        if (codeText != null) {
            missingId = 2131361969
            val hintText = ViewBindings.findChildViewById<TextView>(view, 2131361969)
            if (hintText != null) {
                missingId = 2131361984
                // This LinearLayout is required but not kept in the binding.
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131361984) != null) {
                    missingId = 2131361994
                    val materialText = ViewBindings.findChildViewById<MaterialTextView>(view, 2131361994)
                    if (materialText != null) {
                        missingId = 2131362118
                        val statusText = ViewBindings.findChildViewById<TextView>(view, 2131362118)
                        if (statusText != null) {
                            missingId = 2131362158
                            val imageView = ViewBindings.findChildViewById<ImageView>(view, 2131362158)
                            if (imageView != null) {
                                missingId = 2131362176
                                val buttonCamera = ViewBindings.findChildViewById<TextView>(view, 2131362176)
                                if (buttonCamera != null) {
                                    // The camera_preview container is also only checked;
                                    // ScannerClickHandler later adds the camera fragment into it.
                                    missingId = R.id.camera_preview
                                    if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.camera_preview) != null) {
                                        missingId = 2131362496
                                        val buttonFab = ViewBindings.findChildViewById<FloatingActionButton>(view, 2131362496)
                                        if (buttonFab != null) {
                                            missingId = 2131362620
                                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131362620)
                                            if (toolbar != null) {
                                                // The root view must be a ConstraintLayout, or the
                                                // cast throws ClassCastException.
                                                return ScanningCodesViewBinding(
                                                    view as ConstraintLayout,
                                                    codeText,
                                                    hintText,
                                                    materialText,
                                                    statusText,
                                                    imageView,
                                                    buttonCamera,
                                                    buttonFab,
                                                    toolbar
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // missingId holds the id of the lookup that failed, since each assignment happens just
        // before its lookup; for example, if the image view is absent, its id is the one reported.
        // getResourceName throws Resources.NotFoundException for an unknown id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
