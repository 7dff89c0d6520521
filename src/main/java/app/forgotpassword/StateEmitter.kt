/*
 * Applies flow values to the forgot password screen, chosen by kind. Kind 0 treats each value as a
 * Pair of AuthState and optional Exception, hides the progress bar, then shows a success dialog or
 * restores the submit button and shows an error. Any other kind treats the value as remaining
 * seconds and updates and enables or disables the resend label.
 */
package app.forgotpassword

import android.view.View
import app.account.AuthState
import app.ui.util.ViewUtils
import app.util.AppUtils
import com.solbeno.presentation.R
import kotlinx.coroutines.flow.FlowCollector

class StateEmitter(
    private val fragment: ForgotPasswordFragment,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 ->             {
                // The unchecked cast throws ClassCastException if the flow emits anything other
                // than a Pair.
                val screenState = value as Pair<*, *>
                val binding = this.fragment.binding ?: return
                // Hidden for every state, including states that show nothing else.
                binding.progressBar.visibility = View.GONE
                // States other than PasswordUpdated and Error only hide the progress bar.
                when (screenState.first as AuthState) {
                    AuthState.PasswordUpdated -> {
                        this.fragment.showErrorDialog(
                            R.string.success,
                            R.string.password_updated,
                            okBtnTextRes = R.string.signin,
                        )
                    }

                    AuthState.Error -> {
                        binding.progressBar.visibility = View.GONE
                        binding.submitButton.visibility = View.VISIBLE
                        // The submit button is always restored on Error, but a dialog appears only
                        // when the Pair carries an exception.
                        val exception = screenState.second as Exception?
                        if (exception != null) {
                            this.fragment.showErrorDialog(
                                R.string.error,
                                with(AppUtils) { exception.getAuthErrorMessage("", null) },
                            )
                        }
                    }

                    else -> Unit
                }
            }

            else -> {
                // Any Number type is accepted; for example 42 or 42.7 both become 42.
                val remainingSeconds: Long = (value as Number).toLong()
                val binding = this.fragment.binding ?: return
                val resend = this.fragment.getString(R.string.resend)
                val format: String =
                    if (remainingSeconds != 0L) {
                        String.format("$resend: %ds", remainingSeconds)
                    } else {
                        resend
                    }
                // The label is enabled only at zero or below, so the user can resend only once the
                // countdown ends.
                ViewUtils.setViewEnabledAlpha(
                    binding.forgotPasswordText,
                    remainingSeconds <= 0L,
                )
                binding.forgotPasswordText.text = format
            }
        }
    }
}
