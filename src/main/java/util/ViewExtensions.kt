package util

import android.view.View

/** Shows the view, or hides it (gone). */
fun View?.setVisibleOrGone(visible: Boolean) = app.ui.util.ViewUtils.setVisibleOrGone(this, visible)
