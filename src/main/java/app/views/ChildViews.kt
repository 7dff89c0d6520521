package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** View lookup of the hand-written bindings. */
object ChildViews {
    /** The descendant of [root] with [id], or null when the layout has none. */
    @JvmStatic
    fun find(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
