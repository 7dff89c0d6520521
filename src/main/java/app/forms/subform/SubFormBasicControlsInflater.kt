/*
 * Inflates the subform basic control layout and builds a LinearRecyclerBinding after checking, in
 * order, that the controls recycler, the status text and the summary frame exist. The object has
 * the (LayoutInflater, ViewGroup?, Boolean) function type, so it can be passed wherever such a
 * binding factory is expected. When a view is absent, a NullPointerException names the first
 * missing resource.
 */
package app.forms.subform

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinearRecyclerBinding
import views.ViewFinder

internal object SubFormBasicControlsInflater : (LayoutInflater, ViewGroup?, Boolean) -> LinearRecyclerBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): LinearRecyclerBinding {
        // The layout is inflated unattached and the root is added by hand; asking to attach with a
        // null parent throws from the !! operator.
        val root = inflater.inflate(R.layout.subform_basic_control_recycler, parent, false)
        if (attachToParent) parent!!.addView(root)
        // Id of the first required view that could not be found.
        var missingViewId = R.id.controls_renderer
        val controlsRecycler = ViewFinder.findChildViewById<RecyclerView>(root, R.id.controls_renderer)
        if (controlsRecycler != null) {
            missingViewId = R.id.subform_control_status_text
            val subFormControlStatusText = ViewFinder.findChildViewById<TextView>(root, R.id.subform_control_status_text)
            if (subFormControlStatusText != null) {
                missingViewId = R.id.summary_views
                val summaryViews = ViewFinder.findChildViewById<FrameLayout>(root, R.id.summary_views)
                // The summary frame is only checked for presence and is not stored in the binding;
                // the root is cast to LinearLayout.
                if (summaryViews != null) {
                    return LinearRecyclerBinding(root as LinearLayout, subFormControlStatusText, controlsRecycler)
                }
            }
        }
        // If the recycler is found but the status text is not, missingViewId still holds
        // subform_control_status_text, so that name is reported.
        val missingId = root.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
