/*
 * Holds the forms container's root, its tabs and its toolbar.
 */
package app.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import app.dispatch2.FormsBindingInflater
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

/** Binding of forms_container_view: the forms tabs and the toolbar with the search item. */
class FormsContainerViewBinding(
    val rootView: CoordinatorLayout,
    val tabs: TabLayout,
    val toolbar: MaterialToolbar,
) : ViewBinding {

    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FormsContainerViewBinding =
            FormsBindingInflater(inflater, parent, attachToParent)
    }
}
