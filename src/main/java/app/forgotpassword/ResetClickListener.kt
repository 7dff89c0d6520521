/*
 * Handles two clicks on the forgot password screen, chosen by kind: kind 0 clears the stored
 * temporary reset data and goes back to the first step, and any other kind resends the email for
 * the saved address on the IO dispatcher.
 */
package app.forgotpassword

import android.view.View
import androidx.lifecycle.viewModelScope
import analytics.ScreenName
import app.login.ResendEmailRequest
import app.support.CoroutineUtils
import kotlinx.coroutines.launch

class ResetClickListener(
    private val fragment: ForgotPasswordFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Both keys are removed before navigating, so the first step opens with no leftover
            // email or auth state.
            0 ->             {
                CoroutineUtils.removeKey(view.context, "temp_forgot_email")
                CoroutineUtils.removeKey(view.context, "temp_auth_state")
                this.fragment.getAuthActivity()?.navigateTo(ScreenName.FPStepOneView, false, true, true)
            }

            else -> {
                // With no saved email the click does nothing and gives no feedback.
                val email = this.fragment.getSavedEmail()
                if (email != null) {
                    val viewModel = fragment.getViewModel()
                    // The resend result is not returned here; it reaches the screen through the
                    // view model's flows.
                    viewModel.viewModelScope.launch(viewModel.dispatcher.io) {
                        ResendEmailRequest(viewModel, email).send()
                    }
                }
            }
        }
    }
}
