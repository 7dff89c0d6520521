package app.ui.verification

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.solbeno.presentation.databinding.VerificationViewBinding

/**
 * object that collects flows when the lifecycle is in the CREATED state.
 */
internal object CreatedLifecycleCollector {

    /**
     * Collects flows when in CREATED state.
     */
    suspend fun run(vc: VerificationCodeFragment, binding: VerificationViewBinding) {

        // Collection restarts on each entry to CREATED and is cancelled below it; returns once
        // destroyed.
        vc.repeatOnLifecycle(Lifecycle.State.CREATED) {
            CollectSignUpFlow.run(vc, binding)
        }
    }
}
