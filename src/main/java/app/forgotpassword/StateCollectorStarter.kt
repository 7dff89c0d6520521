/*
 * Collects the email step's auth results only while the fragment is at least CREATED;
 * repeatOnLifecycle cancels and restarts collection with that state and suspends until destroyed.
 */
package app.forgotpassword

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class StateCollectorStarter(
    private val fragment: EmailStepFragment,
) {
    suspend fun start() {
        // The caller launches this in the view lifecycle scope, so it also ends when the view
        // goes.
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            AuthStateCollector(
                fragment,
            ).collect()
        }
    }
}
