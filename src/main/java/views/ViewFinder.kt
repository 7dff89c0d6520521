package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Looks a binding's child view up by id (null when the layout has none). */
object ViewFinder {
    fun <T : View> findChildViewById(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
