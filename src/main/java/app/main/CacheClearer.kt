/*
 * Empties the fragment context's cache directories while a FilesDirCheckCoroutine check runs
 * concurrently in the given scope, then after a 1.5 second pause either calls onDone when the
 * check yields false, or shows the continuation on the main thread and waits for that dialog to be
 * dismissed.
 */
package app.main

import files.clearDir
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.ui.util.awaitDialogDismissed
import app.forms2.AlertDialogFragment

class CacheClearer(private val activity: MapTypeSelectorFragment, private val callback: AlertDialogFragment) {

    suspend fun clear(scope: CoroutineScope) {
        val resetPasswordJob = scope.async { FilesDirCheckCoroutine(activity).check() }

        val context = activity.context
        // A null context skips all three clears, but the check result is still awaited.
        context?.cacheDir?.clearDir()
        context?.codeCacheDir?.clearDir()
        context?.externalCacheDir?.clearDir()

        delay(1500)

        if (!resetPasswordJob.await()) {
            callback.onDone()
            return
        }

        withContext(Dispatchers.Main) {
            callback.ResetPasswordContinuation()
        }

        delay(1500)
        callback.awaitDialogDismissed()
    }
}
