package ui

import android.view.View

/** Hides [view] and frees its space. */
fun hideGone(view: View) {
    view.visibility = View.GONE
}

/** Shows [view] when [visible], else hides it and frees its space. */
fun setVisibleOrGone(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}
