/*
 * Turns flow values from the re-auth view model into updates of the forgot-password step view.
 * Mode 0 takes countdown numbers; any other mode takes (AuthState, Exception?) pairs. Each update
 * first reads fragment.binding and does nothing when it is null, so values that arrive while no
 * view exists are dropped.
 */
package app.reauth

import android.view.View
import app.account.AuthState
import app.ui.util.ViewUtils
import app.util.AppUtils
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.FPStepTwoViewBinding
import kotlinx.coroutines.flow.FlowCollector

class StateCollector(
    private val fragment: ReAuthFragment,
    private val mode: Int
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                val millis = (value as Number).toLong()
                val binding = fragment.binding as FPStepTwoViewBinding?
                binding?.let {
                    val forgotPasswordText = fragment.getString(R.string.forgot_password)
                    // For example, 30 renders as the forgot-password string followed by ": 30s"
                    // and disables the link, while 0 renders the plain string and enables it.
                    val text = if (millis == 0L)
                        forgotPasswordText
                    else
                        String.format(forgotPasswordText + ": %ds", millis)

                    // A negative count still shows the suffixed text yet enables the link, because
                    // only exactly zero picks the plain text.
                    val enable = millis <= 0L
                    ViewUtils.setViewEnabledAlpha(it.forgotPasswordText, enable)
                    it.forgotPasswordText.text = text
                }
            }

            else -> {
                val result = value as Pair<*, *>
                val binding = fragment.binding as FPStepTwoViewBinding?
                binding?.let {
                    it.progressBar.visibility = View.GONE

                    val status = result.first as AuthState

                    // The progress bar is already hidden for every status; statuses other than the
                    // two below change nothing else.
                    when (status) {
                        AuthState.PasswordUpdated -> {
                            fragment.showErrorDialog(
                                R.string.password_updated,
                                R.string.passwordchinesuccess,
                                okBtnTextRes = R.string.okBtnText
                            )
                        }

                        // The submit button is shown again so the user can retry, and the dialog
                        // appears only when an exception came with the error.
                        AuthState.Error -> {
                            it.progressBar.visibility = View.GONE
                            it.submitButton.visibility = View.VISIBLE

                            (result.second as Exception?)?.let { err ->
                                fragment.showErrorDialog(
                                    R.string.app_error,
                                    with(AppUtils) { err.getAuthErrorMessage("", null) }
                                )
                            }
                        }


                        else -> {}
                    }
                }
            }
        }
    }
}
