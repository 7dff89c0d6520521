package app.ui.verification

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * object that collects flows when the lifecycle is in the CREATED state.
 */
internal object ErrorLifecycleCollector {

    /**
     * Collects flows when in CREATED state.
     */
    suspend fun run(vc: VerificationCodeFragment) {

        // Restarts error collection on each entry to CREATED; cancelled below it.
        vc.repeatOnLifecycle(Lifecycle.State.CREATED) {
            CollectErrorFlow.run(vc)
        }
    }
}
