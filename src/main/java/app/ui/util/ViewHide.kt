package app.ui.util

import android.view.View

/** Hides the view and lets the layout close its space (ViewUtils.hideGone). */
fun View?.hide() = ViewUtils.hideGone(this)
