/*
 * Inflates the forms container layout and builds a FormsContainerViewBinding from it, and
 * FormsContainerFragment returns it as its binding factory. It inflates without attaching, adds
 * the root to the container itself only when asked, and then looks up four views by ID. If any of
 * the four is absent it throws a NullPointerException naming the missing resource. Only the tabs
 * and toolbar are kept in the binding; the app bar and bottom frame are checked but not stored.
 */
package app.dispatch2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import app.R
import app.binding.FormsContainerViewBinding

object FormsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FormsContainerViewBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FormsContainerViewBinding {

        // Passing false stops inflate from attaching the view, so the view is added to the
        // container at most once, in the step below.
        val rootView = inflater.inflate(
            R.layout.forms_container_view,
            container,
            false
        )

        if (attachToParent) {

            // The !! means a call with attachToParent true and a null container throws.
            container!!.addView(
                rootView
            )
        }

        // Required views; only their presence is checked
        ViewBindings.findChildViewById<AppBarLayout>(
            rootView,
            R.id.app_bar_layout
        )
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        rootView.resources.getResourceName(
                            R.id.app_bar_layout
                        )
            )

        ViewBindings.findChildViewById<FrameLayout>(
            rootView,
            R.id.flBottomDefaultBehavior
        )
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        rootView.resources.getResourceName(
                            R.id.flBottomDefaultBehavior
                        )
            )

        val tabs =
            ViewBindings.findChildViewById<TabLayout>(
                rootView,
                R.id.tabs
            )
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                            rootView.resources.getResourceName(
                                R.id.tabs
                            )
                )

        val toolbar =
            ViewBindings.findChildViewById<MaterialToolbar>(
                rootView,
                R.id.toolbar
            )
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                            rootView.resources.getResourceName(
                                R.id.toolbar
                            )
                )

        // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
        return FormsContainerViewBinding(
            rootView = rootView as CoordinatorLayout,
            tabs,
            toolbar
        )
    }
}
