package com.solbeno.presentation.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.scan.ScanningCodesInflater
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textview.MaterialTextView

/**
 * Binding of scanning_codes (ScanningCodesInflater), the stand-alone code scan: the scanned code,
 * its kind and format, its image, the "sending" label (loadingContainer), the scan and send buttons
 * and the toolbar.
 */
class ScanningCodesViewBinding(
    val rootView: ConstraintLayout,
    val codeText: TextView,
    val hintText: TextView,
    val materialText: MaterialTextView,
    val statusText: TextView,
    val imageView: ImageView,
    val buttonCamera: TextView,
    val buttonFab: FloatingActionButton,
    val toolbar: MaterialToolbar,
) : ViewBinding {
    val loadingContainer: MaterialTextView get() = materialText

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScanningCodesViewBinding =
            ScanningCodesInflater(inflater, parent, attachToParent)
    }
}
