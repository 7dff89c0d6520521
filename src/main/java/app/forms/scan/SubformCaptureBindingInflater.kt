/*
 * Builds a SubFormCaptureContainerViewBinding, either by inflating the capture container layout or
 * from an existing root. Six child views are looked up in sequence: progressBar, fabScan,
 * dockView, container, subtitleView and toolbar. The first one missing stops the chain and raises
 * a NullPointerException carrying that view's resource name.
 */
package app.forms.scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SubFormCaptureContainerViewBinding

internal object SubformCaptureBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, SubFormCaptureContainerViewBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): SubFormCaptureContainerViewBinding {
        // The layout is inflated with attachToParent false; attaching, when requested, is done
        // just below.
        val root = inflater.inflate(
            R.layout.sub_form_capture_container_view,
            parent,
            false
        )
        if (attachToParent) {
            // If parent is null while attachToParent is true, the non-null assertion throws.
            parent!!.addView(root)
        }
        return this.invoke(root)
    }

    fun invoke(viewRoot: View): SubFormCaptureContainerViewBinding {
        // viewId is reassigned before each lookup. After any failed lookup it identifies the
        // missing view, for example R.id.dockView if only that one is absent.
        var viewId = R.id.progressBar
        ViewBindings.findChildViewById<ProgressBar?>(viewRoot, viewId)?.let { progressBar ->
            viewId = R.id.fabScan
            ViewBindings.findChildViewById<FloatingActionButton?>(viewRoot, viewId)?.let { fabScan ->
                viewId = R.id.dockView
                // dockView and container must exist, but neither is passed to the binding. Only
                // progressBar, fabScan, subtitleView and toolbar are passed, together with the
                // root.
                ViewBindings.findChildViewById<FrameLayout?>(viewRoot, viewId)?.let { dockView ->
                    viewId = R.id.container
                    ViewBindings.findChildViewById<FrameLayout?>(viewRoot, viewId)?.let { container ->
                        viewId = R.id.subtitleView
                        ViewBindings.findChildViewById<AppCompatTextView?>(viewRoot, viewId)?.let { subtitleView ->
                            viewId = R.id.toolbar
                            ViewBindings.findChildViewById<MaterialToolbar?>(viewRoot, viewId)?.let { toolbar ->
                                return SubFormCaptureContainerViewBinding(
                                    viewRoot as FrameLayout,
                                    progressBar,
                                    fabScan,
                                    subtitleView,
                                    toolbar
                                )
                            }
                        }
                    }
                }
            }
        }
        val name: String = viewRoot.getResources().getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + name)
    }
}
