/*
 * Waits 500 ms, then reruns loadQrUri whenever owner is at least STARTED, cancelling it below
 * STARTED.
 */
package app.attach

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay

internal suspend fun delayedLoadQr(owner: AttachmentField, content: CharSequence?) {
    delay(500L)
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        loadQrUri(owner, content)
    }
}
