package app.ui.verification

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * object that collects flows when the lifecycle is in the CREATED state.
 */
internal object ResendLifecycleCollector {

    /**
     * Collects flows when in CREATED state.
     */
    suspend fun run(vc: VerificationCodeFragment) {

        // Restarts resend collection on each entry to CREATED; cancelled when the lifecycle drops
        // below.
        vc.repeatOnLifecycle(Lifecycle.State.CREATED) {
            CollectResendFlow.run(vc)
        }
    }
}
