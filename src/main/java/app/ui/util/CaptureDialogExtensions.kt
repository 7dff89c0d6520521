package app.ui.util

import android.content.res.Resources
import androidx.fragment.app.DialogFragment
import base.BaseDialogFragment as BaseFragment

/** Waits ms milliseconds, then until this dialog shows. */
suspend fun BaseFragment?.awaitShown(ms: Long) = with(ViewUtils) { this@awaitShown.delayThenAwaitDialog(ms) }

/** Dismisses this dialog and waits until it no longer shows. */
suspend fun DialogFragment?.dismissAndAwait() = ViewUtils.awaitDialogDismissed(this)

/** This many dp in pixels of the device's display, rounded. */
fun Int.dpToPx(): Int = Math.round(this * Resources.getSystem().displayMetrics.density)
