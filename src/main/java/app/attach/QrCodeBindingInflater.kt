/*
 * Inflates the QR sub-form layout unattached, optionally adds it to the parent, then looks up each
 * child view by id in a fixed order. Only the root and five of the found views go into the
 * returned SubFormQrCodeBinding. A NullPointerException carries the resource name of the id that
 * was not found, built by merge.
 */
package app.attach

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SubFormQrCodeBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputLayout
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.TextArea
import androidx.viewbinding.ViewBindings

/**
 * Inflates the QR code sub-form layout and binds its views, failing on the first missing required view.
 */
internal object QrCodeBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, SubFormQrCodeBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SubFormQrCodeBinding {
        // Passing false here keeps the inflated layout, not the parent, as the returned view,
        // which the LinearLayout cast at the end relies on.
        val view = inflater.inflate(R.layout.sub_form_qr_code, parent, false)
        if (attachToParent) {
            // A null parent with attachToParent true throws here, before any lookup runs.
            parent!!.addView(view)
        }
        // Each lookup casts to a concrete widget type, so an id that exists with another view
        // class fails with ClassCastException rather than the missing-view message.
        val qrImage = ViewBindings.findChildViewById(view, R.id.qrImage) as AppCompatImageView? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.qrImage))
        val inputLayout = ViewBindings.findChildViewById(view, R.id.inputLayout) as TextInputLayout? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.inputLayout))
        val clear = ViewBindings.findChildViewById(view, R.id.clear) as TextView? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.clear))
        val qrImageWrapper = ViewBindings.findChildViewById(view, R.id.qrImageWrapper) as AppCompatImageView? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.qrImageWrapper))
        val progressIndicator = ViewBindings.findChildViewById(view, R.id.progressIndicator) as CircularProgressIndicator? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.progressIndicator))
        val manualInputIsDisabledPlaceHolder = ViewBindings.findChildViewById(view, R.id.manualInputIsDisabledPlaceHolder) as TextView? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.manualInputIsDisabledPlaceHolder))
        val shareBottom = ViewBindings.findChildViewById(view, R.id.shareBottom) as TextView? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.shareBottom))
        val textArea = ViewBindings.findChildViewById(view, R.id.textArea) as TextArea? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.textArea))
        val view2 = ViewBindings.findChildViewById(view, R.id.view) as ConstraintLayout? ?: throw NullPointerException(merge("Missing required view with ID: ", view, R.id.view))
        // The root must be a LinearLayout in the layout file, or this cast throws.
        return SubFormQrCodeBinding(view as LinearLayout, qrImage, qrImageWrapper, progressIndicator, shareBottom, textArea)
    }

    /**
     * Appends the full resource name, in the form package:id/entry, for example ending in
     * id/qrImage, to the prefix so the exception names the view that was not found.
     */
    private fun merge(missingId: String, view: View, id: Int): String {
        return missingId + view.resources.getResourceName(id)
    }
}
