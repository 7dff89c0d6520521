package app.ui.binding

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks a hand-written binding's child view up by id (null when the layout has none). */
object ViewLookup {
    @JvmStatic
    fun <T : View> findChild(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
