package app.ui.verification

import com.solbeno.presentation.R

/**
 * object that collects the resendFlow from the viewmodel and shows an alert when code is resent
 * or there was an error trying to send it.
 */
internal object CollectResendFlow {

    /**
     * Collects the resendFlow from the viewmodel.
     */
    suspend fun run(vc: VerificationCodeFragment) {

        val viewModel = vc.getViewModel()
        viewModel.resendFlow.collect {
            // A non-null value means the code was resent and its residualTime fills the body; null
            // means resending failed.
            if (it != null)
                vc.showAlert(vc.getString(R.string.code_resent_title),
                    vc.getString(R.string.code_resent_body, it.residualTime))
            else
                vc.showAlert(vc.getString(R.string.code_resent_error_title),
                    vc.getString(R.string.code_resent_error_body))
        }
    }
}
