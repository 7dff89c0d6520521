/*
 * Formats a login-form screen's title with an email kept in preferences and watches three inputs
 * so the submit button is usable only while each one holds non-blank text. The fragment registers
 * itself as the text watcher on all three fields and removes itself again before its view goes
 * away. Once the view is set up, it launches two starters on the view lifecycle scope and starts a
 * 60 countdown on its timer view model. A dialog button can pop the activity's back stack.
 */
package app.forgotpassword

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.action.ClickRouter
import app.auth.helpers.BaseBindingFragment
import app.binding.LoginFormBinding
import app.extensions.textString
import app.forms2.AlertDialogFragment
import app.login.TimerViewModel
import app.support.ContextPrefs
import app.support.ContextUtils
import app.ui.util.ViewUtils
import kotlinx.coroutines.launch

class ForgotPasswordFragment : BaseBindingFragment<LoginFormBinding>(),
    TextWatcher,
    View.OnFocusChangeListener {

    /**
     * The delegate reads viewModelFactory on first access, so initDependencies must assign it
     * before getViewModel is first called.
     */
    private val timerViewModel: TimerViewModel by viewModels { viewModelFactory }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LoginFormBinding {
        return ForgotPasswordBindingInflater
    }

    override fun initDependencies() {
        viewModelFactory = ContextUtils.component(this).presentationComponent().viewModelFactoryComponent().factory()
    }

    override fun initListeners() {
        getAuthActivity()?.finish()
    }

    override fun initViews() {
        val b = binding ?: return
        with(b) {
            // The layout's title text acts as the format pattern: a %s in it takes the saved
            // email, which prints as "null" if none was stored, and a title with no specifier is
            // left unchanged.
            val rawTitle = titleText.text.toString()
            val savedEmail = getSavedEmail()
            val formattedTitle = String.format(rawTitle, savedEmail)
            titleText.setText(formattedTitle, TextView.BufferType.NORMAL)

            // One watcher serves all three fields, and onTextChanged rechecks every field no
            // matter which one changed.
            emailInput.addTextChangedListener(this@ForgotPasswordFragment)
            confirmPasswordInput.addTextChangedListener(this@ForgotPasswordFragment)
            passwordInput.addTextChangedListener(this@ForgotPasswordFragment)
        }
    }

    override fun initObservers() {
        val b = binding ?: return

        with(b) {
            formLayout.setOnClickListener(
                ScrollClickListener(
                    b,
                    0
                )
            )

            val submit = submitButton
            // The button starts disabled and is turned on only by onTextChanged once all three
            // fields are filled.
            ViewUtils.setViewEnabledAlpha(submit, false)
            footerText.setOnClickListener(ResetClickListener(this@ForgotPasswordFragment, 0))
            forgotPasswordText.setOnClickListener(ResetClickListener(this@ForgotPasswordFragment, 1))
            submit.setOnClickListener(ClickRouter(12, b, this@ForgotPasswordFragment))

            // Both coroutines run in the view lifecycle scope, so they are cancelled when the view
            // is destroyed rather than when the fragment is.
            viewLifecycleOwner.lifecycleScope.launch { PasswordStateStarter(this@ForgotPasswordFragment).start() }

            viewLifecycleOwner.lifecycleScope.launch { EmailStateStarter(this@ForgotPasswordFragment).start() }

            getViewModel().startCountdown(60)
        }
    }

    fun getSavedEmail(): String? {
        // Returns null when the fragment is detached, when the key was never stored, or when
        // reading the preferences throws.
        val context = context ?: return null
        return try {
            val prefs = ContextPrefs.getPreferences(context)
            prefs.getString("temp_forgot_email", null)
        } catch (e: Exception) {
            null
        }
    }

    fun getViewModel(): TimerViewModel {
        return timerViewModel
    }
    override fun afterTextChanged(p0: Editable?) {}

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onDialogAction(dialog: AlertDialogFragment, buttonId: Int, requestCode: Any?) {
        dialog.dismissDialog()
        // The dialog is always dismissed, but the back stack is popped only for this one button
        // id.
        if (buttonId == 2132017764) {
            getAuthActivity()?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onDestroyView() {
        // The watchers go before super clears the binding.
        binding?.let { b ->
            with(b) {
                emailInput.removeTextChangedListener(this@ForgotPasswordFragment)
                confirmPasswordInput.removeTextChangedListener(this@ForgotPasswordFragment)
                passwordInput.removeTextChangedListener(this@ForgotPasswordFragment)
            }
        }
        super.onDestroyView()
    }

    override fun onFocusChange(p0: View?, p1: Boolean) {
        // Empty implementation
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // Text events can arrive after the binding is cleared, so they are ignored then.
        val b = binding ?: return
        val confirmPassword = b.confirmPasswordInput.textString()
        val password = b.passwordInput.textString()
        val email = b.emailInput.textString()

        // The submit button is enabled only when all three fields are filled in
        val isEnabled = !confirmPassword.isBlank() &&
                !password.isBlank() &&
                !email.isBlank()

        // For example, a password of three spaces counts as blank and keeps the button dimmed.
        ViewUtils.setViewEnabledAlpha(b.submitButton, isEnabled)
    }
}
