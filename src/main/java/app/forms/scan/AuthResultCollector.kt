/*
 * Applies the result of a sign-in step to its screen. value is split into a state and an error,
 * and target is cast to the screen of that kind, which has its progress hidden and its control
 * shown again. An Error state then shows an error dialog. Any other AuthState goes to the auth
 * host's result flow, except for kind 12, which never forwards.
 */
package app.forms.scan

import analytics.ScreenName
import android.view.View
import app.account.AuthState
import app.auth.helpers.BaseBindingFragment
import app.forgotpassword.EmailStepFragment
import app.reauth.SignInFragment
import app.scanner2.ScannerFragment
import app.ui.auth.SocialSignInFragment
import app.ui.text.textValue
import signup.SignUpFragment
import app.util.AppUtils
import com.solbeno.presentation.R

/**
 * The sign-in screens' results (ChatListCollector kinds 9 forgot-password step one, 10 device link,
 * 12 re-authentication reset, 13 sign-up, 14 provider sign-in): a refused step shows its message,
 * any other state goes to the auth host's session flow, which opens the screen of that state.
 */
internal suspend fun collectAuthResult(kind: Int, target: Any?, value: Any?) {
    // Anything other than a Pair in value throws a ClassCastException here.
    val (state, error) = value as Pair<*, *>
    val fragment = target as BaseBindingFragment<*>
    when (kind) {
        9 -> (fragment as EmailStepFragment).binding?.let {
            it.progressBar.visibility = View.GONE
            it.submitButton.visibility = View.VISIBLE
        }
        10 -> (fragment as ScannerFragment).binding?.let {
            it.progressBar.visibility = View.GONE
            it.switchModeButton.visibility = View.VISIBLE
        }
        12 -> (fragment as SignInFragment).binding?.let {
            it.progressBar.visibility = View.GONE
            it.contentLayout.visibility = View.VISIBLE
        }
        13 -> (fragment as SignUpFragment).binding?.let {
            it.progressBar.visibility = View.GONE
            it.submitButton.visibility = View.VISIBLE
        }
        else -> (fragment as SocialSignInFragment).showSignInProgress()
    }
    if (state == AuthState.Error) {
        // Only the provider sign-in screen supplies an email for the message; the other screens
        // pass an empty one.
        val email = (fragment as? SocialSignInFragment)?.binding?.email?.textValue() ?: ""
        val message = (error as? Exception)?.let { with(AppUtils) { it.getAuthErrorMessage(email, fragment.context) } }
            ?: R.string.an_error_has_occurred
        fragment.showErrorDialog(R.string.error, message, exception = error)
    } else if (kind != 12 && state is AuthState) {
        fragment.getAuthActivity()?.viewModel?.resultFlow?.emit(state)
    }
}
