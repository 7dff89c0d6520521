/*
 * Runs the result collection only while the fragment is at least CREATED; repeatOnLifecycle
 * cancels it below that state, restarts it when the state returns, and suspends until destroyed.
 */
package app.forgotpassword

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class PasswordStateStarter(
    private val owner: ForgotPasswordFragment,
) {
    suspend fun start() {
        // Each restart builds a new collector, so nothing carries over between lifecycle cycles.
        owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            PasswordStateCollector(
                owner,
            ).collect()
        }
    }
}
