package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** The view lookup of the hand-written bindings (ViewBindings). */
object ViewLookup {
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
