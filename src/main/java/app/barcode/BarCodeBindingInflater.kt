/*
 * Inflates the barcode sub-form layout and wraps it in a SubFormBarCodeBinding after confirming
 * that every required child exists. Lookups run in a fixed order inside a run block. The first
 * missing view throws a NullPointerException that names its resource. Several children are looked
 * up only to check that they exist and are not passed to the binding.
 */
package app.barcode

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.SubFormBarCodeBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputLayout
import com.solbeno.presentation.ui.customs.TextArea

object BarCodeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SubFormBarCodeBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): SubFormBarCodeBinding {
        // The layout is always inflated unattached, and it is added by hand only when asked, so a
        // null container with attachToParent true throws from the non-null assertion.
        val view = inflater.inflate(R.layout.sub_form_bar_code, container, false)
        if (attachToParent) container!!.addView(view)

        // Every required child must be present; id holds the one looked up last.
        var id = R.id.barCodeImage
        // A null lookup leaves run early, so id still names the missing view, while the return
        // below exits invoke itself and skips the throw.
        run {
            val image = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.inputLayout
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@run
            id = R.id.inputLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.iconImage
            val icon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
            id = R.id.progressIndicator
            val indicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view, id) ?: return@run
            id = R.id.titleText
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.statusText
            val status = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.textArea
            val area = ViewBindings.findChildViewById<TextArea>(view, id) ?: return@run
            id = R.id.contentLayout
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
            // The root is cast to LinearLayout, so a different root type in the layout fails here
            // with a cast error.
            return SubFormBarCodeBinding(view as LinearLayout, image, icon, indicator, status, area)
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
