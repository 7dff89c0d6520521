package app.ui.verification

import app.dispatch.StateCollector
import com.solbeno.presentation.databinding.VerificationViewBinding

/**
 * object that collects the viewmodel's signUpFlow and delegates processing to [StateCollector].
 */
internal object CollectSignUpFlow {

    /**
     * Collects the signUpFlow from the viewmodel.
     */
    suspend fun run(vc: VerificationCodeFragment, binding: VerificationViewBinding) {

        val viewModel = vc.getViewModel()
        // Suspends while collecting; every state goes to one StateCollector bound to this fragment
        // and binding.
        viewModel.signUpFlow.collect(StateCollector(13, binding, vc))
    }
}
