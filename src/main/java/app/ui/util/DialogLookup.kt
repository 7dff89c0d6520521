package app.ui.util

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlinx.coroutines.delay

/** The child fragment of fragment with this tag, or null. */
fun find(fragment: Fragment, tag: String): Fragment? = fragment.childFragmentManager.findFragmentByTag(tag)

/** Waits timeoutMillis at most for the dialog fragment to have its view. */
suspend fun awaitDialogReady(fragment: Fragment?, timeoutMillis: Long) {
    var waited = 0L
    while (fragment != null && fragment.view == null && waited < timeoutMillis) {
        delay(50L)
        waited += 50L
    }
}

/** Suspends until the dialog is no longer showing. */
suspend fun awaitDialogDismissed(dialogFragment: DialogFragment?) = ViewUtils.awaitDialogDismissed(dialogFragment)
