/*
 * Collects the view model's resultFlowCopy into a ChatListCollector bound to the fragment.
 * Collection runs while the fragment's lifecycle is at least CREATED and restarts each time it
 * re-enters that state.
 */
package app.ui.auth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.forms.scan.ChatListCollector

object LifecycleStateCollector {
    suspend fun collect(fragment: SocialSignInFragment) {
        fragment.apply {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                signInViewModel.resultFlowCopy.collect(ChatListCollector(fragment, 14))
            }
        }
    }
}
