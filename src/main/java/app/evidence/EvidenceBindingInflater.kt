/*
 * Inflates the evidence screen layout and builds a DetailBinding from its required child views. It
 * fails with the resource name of the first view that is missing. It has the three-argument
 * inflater shape that the fragment returns from bindingInflater.
 */
package app.evidence

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.DetailBinding
import app.views.ViewLookup
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.R

object EvidenceBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, DetailBinding> {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DetailBinding {
        // The layout is inflated with attach set to false, so the lookups below search only the
        // new root. Attaching is then done by hand, and a null parent with attachToParent true
        // throws at the !!.
        val view = inflater.inflate(R.layout.photographic_evidence_view, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // id always holds the view being looked up, so the final error names the first one
        // missing. For example, if the swipe refresh layout is absent, the message ends with the
        // resource name of R.id.swipeRefresh.
        var id = R.id.emptyText
        val emptyText = ViewLookup.findChildViewById(view, R.id.emptyText) as AppCompatTextView?
        if (emptyText != null) {
            id = R.id.cameraButton
            val cameraButton = ViewLookup.findChildViewById(view, R.id.cameraButton) as FloatingActionButton?
            if (cameraButton != null) {
                id = R.id.progressBar
                val progressBar = ViewLookup.findChildViewById(view, R.id.progressBar) as ProgressBar?
                if (progressBar != null) {
                    id = R.id.swipeRefresh
                    val swipeRefresh = ViewLookup.findChildViewById(view, R.id.swipeRefresh) as SwipeRefreshLayout?
                    if (swipeRefresh != null) {
                        id = R.id.recyclerView
                        val recyclerView = ViewLookup.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                        if (recyclerView != null) {
                            id = R.id.bottomSheetContainer
                            // The bottom sheet container must exist, but it is not kept in the
                            // binding.
                            if ((ViewLookup.findChildViewById(view, R.id.bottomSheetContainer) as FrameLayout?) != null) {
                                id = R.id.toolbar
                                val toolbar = ViewLookup.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
                                if (toolbar != null) {
                                    // The root itself is cast to FrameLayout, which throws if the
                                    // layout's root is some other type.
                                    return DetailBinding(view as FrameLayout, emptyText, cameraButton, progressBar, swipeRefresh, recyclerView, toolbar)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
