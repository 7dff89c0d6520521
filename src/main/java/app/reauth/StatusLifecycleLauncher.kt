/*
 * Runs the countdown collection whenever the fragment is at least CREATED, cancels it below that
 * state, and suspends until the fragment is destroyed.
 */
package app.reauth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class StatusLifecycleLauncher(
    private val fragment: ReAuthFragment,
) {
    suspend fun run() {
        fragment
            .repeatOnLifecycle(Lifecycle.State.CREATED) {
                StatusCollectCoroutine(
                    fragment = fragment
                )
                    .run()
            }
    }
}
