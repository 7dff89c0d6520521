/*
 * Builds a SimplifiedCapturedSubformsDetailViewBinding by hand, either by inflating the layout or
 * from an existing root view. Each required child view is looked up in a fixed order. The first
 * one missing ends the lookup with a NullPointerException that names its resource.
 */
package app.forms.scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SimplifiedCapturedSubformsDetailViewBinding

internal object SimplifiedSubformsBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, SimplifiedCapturedSubformsDetailViewBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): SimplifiedCapturedSubformsDetailViewBinding {
        // The layout is always inflated unattached. Attaching is done separately below so that
        // both paths end in the same lookup.
        val root = inflater.inflate(
            R.layout.simplified_captured_subforms_detail_view,
            parent,
            false
        )
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws.
            parent!!.addView(root)
        }
        return this.invoke(root)
    }

    fun invoke(viewRoot: View): SimplifiedCapturedSubformsDetailViewBinding {
        // viewId always holds the ID currently being looked up. When a lookup fails, it still
        // names that view, and the error message below reports it.
        var viewId = R.id.errorTextView
        // errorTextView and progressBar must be present, but the binding below receives only the
        // root, recyclerView and toolbar.
        ViewBindings.findChildViewById<AppCompatTextView?>(viewRoot, viewId)?.let { errorTextView ->
            viewId = R.id.progressBar
            ViewBindings.findChildViewById<ProgressBar?>(viewRoot, viewId)?.let { progressBar ->
                viewId = R.id.recyclerView
                ViewBindings.findChildViewById<RecyclerView?>(viewRoot, viewId)?.let { recyclerView ->
                    viewId = R.id.toolbar
                    ViewBindings.findChildViewById<MaterialToolbar?>(viewRoot, viewId)?.let { toolbar ->
                        return SimplifiedCapturedSubformsDetailViewBinding(
                            viewRoot as FrameLayout,
                            recyclerView,
                            toolbar
                        )
                    }
                }
            }
        }
        val name: String = viewRoot.getResources().getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + name)
    }
}
