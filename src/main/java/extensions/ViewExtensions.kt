/*
 * Turns the ViewUtils visibility helpers into extensions callable on nullable views.
 */
package extensions

import android.view.View
import app.ui.util.ViewUtils

fun View?.hideGone() = ViewUtils.hideGone(this)

fun View?.showView() = ViewUtils.showView(this)

fun View?.setVisibleOrGone(visible: Boolean) = ViewUtils.setVisibleOrGone(this, visible)
