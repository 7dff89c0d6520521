package app.ui.util

import androidx.fragment.app.DialogFragment

import kotlinx.coroutines.CancellableContinuation

class DialogDismissCallback(
    val fragment: DialogFragment?,
    val continuation: CancellableContinuation<Unit>
) : (Throwable?) -> Unit {

    /**
     * Cancellation handler: dismisses the dialog, then cancels the continuation if it is still
     * active.
     */
    override fun invoke(cause: Throwable?) {
        fragment?.dismissAllowingStateLoss()
        if (continuation.isActive) continuation.cancel()
    }
}
