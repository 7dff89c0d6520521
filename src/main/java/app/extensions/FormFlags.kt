package app.extensions

import android.view.View

/** Visibility of the form screens' views. */
object FormFlags {
    /** Shows [view] or takes it out of the layout. */
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
