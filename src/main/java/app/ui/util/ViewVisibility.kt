package app.ui.util

import android.view.View

/** Shows the view, or hides it (gone). */
fun View?.setVisibleOrGone(visible: Boolean) = ViewUtils.setVisibleOrGone(this, visible)

/** Visibility helpers of the list screens. */
object ViewVisibility {
    @JvmStatic
    fun hide(view: View?) = ViewUtils.hideGone(view)

    @JvmStatic
    fun setShown(view: View?, shown: Boolean) = ViewUtils.setVisibleOrGone(view, shown)
}
