package app.ui.util

import android.view.View
import androidx.fragment.app.DialogFragment
import base.BaseDialogFragment as BaseFragment

/** Dismisses this dialog and waits until it no longer shows. */
suspend fun DialogFragment?.awaitDialogDismissed() = ViewUtils.awaitDialogDismissed(this)

/** Waits ms milliseconds, then until this dialog shows. */
suspend fun BaseFragment?.delayThenAwaitDialog(ms: Long) = with(ViewUtils) { this@delayThenAwaitDialog.delayThenAwaitDialog(ms) }

fun View?.hideGone() = ViewUtils.hideGone(this)
