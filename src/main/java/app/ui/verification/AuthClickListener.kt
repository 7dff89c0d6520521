/*
 * Handles verification-screen clicks. Action id 0 resets a stored auth state and navigates to
 * sign-up. Any other id disables the view, shows progress and starts code confirmation on the view
 * model's IO dispatcher.
 */
package app.ui.verification

import android.view.View
import androidx.lifecycle.viewModelScope
import app.support.sharedPreferences
import app.ui.util.setViewEnabledAlpha
import analytics.ScreenName
import kotlinx.coroutines.launch
import logging.Logger

internal class AuthClickListener(private val fragment: VerificationCodeFragment, private val actionId: Int): View.OnClickListener {

    override fun onClick(v: View) {

        when (actionId) {
            0 -> { // Acción para ir a la pantalla de registro
                try {
                    // A failure writing preferences is only logged, and navigation still happens.
                    val editor = v.context.sharedPreferences().edit()
                    editor.putString("temp_auth_state", "None").apply()
                    editor.apply()
                } catch (e: Exception) {
                    Logger.logException(e)
                }

                fragment.getAuthActivity()?.navigateTo(ScreenName.SignUpView, false, true, true)

            }
            else -> {                  // Acción para hacer el request del code

                // The clicked view is disabled and the button is swapped for the progress bar
                // before the code is read. This method does not re-enable them.
                v.setViewEnabledAlpha(false)
                fragment.binding?.let {
                    it.progressBar.visibility = View.VISIBLE
                    it.confirmButton.visibility = View.GONE
                }

                // Obtiene el código ingresado
                val code = fragment.getEnteredCode()

                if (code != null) {
                    // Lanza una coroutine
                    val viewModel = fragment.getViewModel()
                    // Confirmation runs off the main thread in the view model's scope, so it is
                    // not tied to this listener's lifetime.
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io) { viewModel.confirm(code) }
                }
            }
        }
    }
}
