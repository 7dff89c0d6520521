/*
 * Holds the views of two capture-screen layouts, each built from views its caller has already
 * found. The root stays private behind getRoot, while the children are @JvmField so Java code
 * reads them as plain fields.
 */
package com.solbeno.presentation.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Binding of simplified_captured_subforms_detail_view: the captured sub-forms of a capture. */
class SimplifiedCapturedSubformsDetailViewBinding(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val toolbar: MaterialToolbar
) : ViewBinding {
    /**
     * Returns the FrameLayout given at construction, typed as View for ViewBinding.
     */
    override fun getRoot(): View = rootView
}

/** Binding of sub_form_capture_container_view: the capture screen's frame around a field. */
class SubFormCaptureContainerViewBinding(
    private val rootView: FrameLayout,
    @JvmField val progressBar: ProgressBar,
    @JvmField val fabScan: FloatingActionButton,
    @JvmField val subtitleView: AppCompatTextView,
    @JvmField val toolbar: MaterialToolbar
) : ViewBinding {
    /**
     * Same rule: the root is the frame handed over at construction, never looked up here.
     */
    override fun getRoot(): View = rootView
}
