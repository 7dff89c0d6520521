package extensions

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.ui.util.ViewUtils
import app.ui.util.awaitDialogReady

/** The child fragment of [fragment] shown under [tag], or null. */
fun findChildFragment(fragment: Fragment, tag: String): Fragment? = fragment.findChildFragment(tag)

/** Closes [dialog] and waits until it no longer shows. */
suspend fun dismissSuspending(dialog: DialogFragment) {
    dialog.dismiss()
    ViewUtils.awaitDialogDismissed(dialog)
}

/** Waits [timeoutMillis] at most for [dialog] to have its view. */
suspend fun awaitWithDelay(dialog: Fragment?, timeoutMillis: Long) = awaitDialogReady(dialog, timeoutMillis)
