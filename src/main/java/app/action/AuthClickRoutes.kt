/*
 * Handles the sign-in button kinds that ClickRouter forwards, casting its two untyped arguments by
 * kind. For kind 12 and the fallback branch, the fragment argument carries the form binding and
 * binding carries the screen; kind 14 uses only fragment. Both password branches show the progress
 * bar and hide the submit button before launching their job, so the hidden button cannot start a
 * second job; nothing here restores them.
 */
package app.action

import android.view.View
import androidx.lifecycle.viewModelScope
import app.binding.LoginFormBinding
import app.forgotpassword.ForgotPasswordFragment
import app.login.ResetPasswordJob
import app.reauth.ReAuthFragment
import app.scanner2.ScannerFragment
import app.ui.text.textValue
import kotlinx.coroutines.launch
import resetpassword.ConfirmPasswordResetJob

/**
 * The sign-in screens' buttons (ClickRouter kinds): 12 sets the new password of a forgotten one,
 * 14 links the device by alias, user and PIN (or switches the link screen to that form), 16 sets
 * the new password in the re-authentication.
 */
internal fun routeAuthClick(kind: Int, fragment: Any?, binding: Any?) {
    when (kind) {
        12 -> {
            val form = fragment as LoginFormBinding
            val screen = binding as ForgotPasswordFragment
            form.progressBar.visibility = View.VISIBLE
            form.submitButton.visibility = View.GONE
            val viewModel = screen.getViewModel()
            val job = ResetPasswordJob(form.passwordInput.textValue(), form.confirmPasswordInput.textValue(), viewModel, form.emailInput.textValue())
            // The job runs in viewModelScope on the io dispatcher, so it is cancelled only when
            // the view model is cleared, not with the view.
            viewModel.viewModelScope.launch(viewModel.dispatcher.io) { job() }
        }
        14 -> {
            val screen = fragment as ScannerFragment
            // Outside PIN mode the tap only switches the form and returns; signing in needs a
            // second tap.
            if (screen.scanMode != "PIN") return screen.showPinMode()
            val link = screen.binding ?: return
            link.switchModeButton.visibility = View.GONE
            link.progressBar.visibility = View.VISIBLE
            screen.viewModel.signInWithAlias(link.userNameInput.textValue(), link.aliasInput.textValue(), link.passwordField.textValue(), null)
        }
        else -> {
            val form = fragment as LoginFormBinding
            val screen = binding as ReAuthFragment
            form.progressBar.visibility = View.VISIBLE
            form.submitButton.visibility = View.GONE
            val viewModel = screen.viewModel
            val job = ConfirmPasswordResetJob(form.passwordInput.textValue(), form.confirmPasswordInput.textValue(),
                screen.arguments?.getString("email_key"), form.emailInput.textValue(), viewModel)
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) { job.run() }
        }
    }
}
