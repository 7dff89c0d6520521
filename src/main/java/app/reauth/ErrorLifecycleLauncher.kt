/*
 * Keeps the result collection running while the fragment is at least CREATED, and restarts it if
 * the lifecycle drops below that state and then returns.
 */
package app.reauth

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class ErrorLifecycleLauncher(
    private val fragment: ReAuthFragment,
) {
    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            ErrorCollectCoroutine(
                fragment = fragment
            )
                .run()
        }
    }
}
