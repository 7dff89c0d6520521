/*
 * Inflates the recapture layout by hand, in the manner of a generated view binding, and checks
 * that every required child exists before building a RejectBinding. Each lookup throws
 * NullPointerException naming the resource of the missing ID, so a layout change fails at
 * inflation instead of later. forms_container, cont_cam and progress are checked but not kept in
 * the binding; cont_cam is the container CameraWatermarkClickListener adds the camera into.
 */
package ui.form

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.RejectBinding
import com.google.android.material.button.MaterialButton
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.TextArea

object RecaptureContainerInflater : (LayoutInflater, ViewGroup?, Boolean) -> RejectBinding {
    override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup?, attachEnabled: Boolean): RejectBinding {
        // Inflated with attachToRoot false so the view itself is returned. When attachEnabled is
        // true, the view is added to viewGroup explicitly, which must then not be null.
        val view = inflater.inflate(R.layout.sub_form_recapture_container, viewGroup, false)
        if (attachEnabled) viewGroup!!.addView(view)
        // Reused by every lookup only to build the exception message.
        var missingId: String
        // The checks run in this fixed order, so only the first missing ID is reported.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.forms_container) ?: run {
            missingId = view.resources.getResourceName(R.id.forms_container)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val filters = ViewBindings.findChildViewById<ImageView>(view, R.id.filters) ?: run {
            missingId = view.resources.getResourceName(R.id.filters)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.cont_cam) ?: run {
            missingId = view.resources.getResourceName(R.id.cont_cam)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val placeholder = ViewBindings.findChildViewById<ImageView>(view, R.id.placeholder) ?: run {
            missingId = view.resources.getResourceName(R.id.placeholder)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val input = ViewBindings.findChildViewById<TextArea>(view, R.id.input) ?: run {
            missingId = view.resources.getResourceName(R.id.input)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val reason = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.reason) ?: run {
            missingId = view.resources.getResourceName(R.id.reason)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler) ?: run {
            missingId = view.resources.getResourceName(R.id.recycler)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val btnSend = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_send) ?: run {
            missingId = view.resources.getResourceName(R.id.btn_send)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.progress) ?: run {
            missingId = view.resources.getResourceName(R.id.progress)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The root must be a ConstraintLayout or the cast throws ClassCastException. The other
        // arguments follow RejectBinding's constructor order.
        return RejectBinding(
            view as ConstraintLayout,
            filters,
            placeholder,
            input,
            reason,
            recycler,
            btnSend
        )
    }
}
