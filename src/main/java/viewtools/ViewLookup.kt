package viewtools

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks a binding's child view up by id (null when the layout has none). */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)
}
