/*
 * A sign-up screen that enables its submit button once the email is valid and both password fields
 * are filled. It asks the user to confirm the email in a dialog, and on confirmation hands the
 * form to the view model to create the user. Results come back through a view-model flow collected
 * for the view's lifetime. Two clickable spans in the intro text call openLink, which tries a
 * custom tab and falls back to an in-app preview on the child back stack; initListeners pops that
 * preview before it leaves for sign-in. Text watchers added in initViews are removed in
 * onDestroyView.
 */
package signup

import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.net.Uri
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.ScreenName
import app.auth.SignUpViewModel
import app.auth.helpers.BaseBindingFragment
import app.forms.scan.collectAuthResult
import app.di.requireAppComponent
import app.forms2.AlertDialogFragment
import app.log.Logger
import app.settings.UrlPreviewFragment
import app.support.ContextPrefs
import app.text.StringUtils
import app.ui.util.setViewEnabledAlpha
import app.ui.util.textOf
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SignUpViewBinding
import kotlinx.coroutines.launch

class SignUpFragment :
    BaseBindingFragment<SignUpViewBinding>(),
    TextWatcher,
    View.OnFocusChangeListener {

    /**
     * The delegate is lazy and reads viewModelFactory, so initDependencies must have set the
     * factory before viewModel is first touched.
     */
    private val viewModel by viewModels<SignUpViewModel> { viewModelFactory }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SignUpViewBinding =
        SignUpBindingInflater

    override fun initDependencies() {
        viewModelFactory = requireAppComponent().viewModelComponent().factoryComponent().build()
    }

    override fun initListeners() {
        // This runs when the sign-in link is tapped, not only during setup. With the activity back
        // stack empty, it first closes any preview, and only otherwise clears the saved auth state
        // and navigates.
        if (authActivity?.supportFragmentManager?.backStackEntryCount == 0) {
            // A preview opened by openLink sits on the child back stack; popping it returns to the
            // form without leaving the screen.
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            } else {
                context?.let {
                    try {
                        // A failure while writing preferences is only logged, so navigation below
                        // still happens.
                        val editor = ContextPrefs.prefs(it).edit()
                        editor.putString("temp_auth_state", "None").apply()
                        editor.apply()
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
                authActivity?.navigateTo(ScreenName.SignInView, false, true, true)
            }
        } else {
            authActivity?.navigateTo(ScreenName.SignInView, false, true, true)
        }
    }

    override fun initViews() {
        // Without a binding, no watchers are attached, and the submit button never becomes
        // enabled.
        val binding = binding ?: return
        binding.email.addTextChangedListener(this)
        binding.password.addTextChangedListener(this)
        binding.confirmPassword.addTextChangedListener(this)
    }

    override fun initObservers() {
        binding?.let { binding ->

            val saveValue = binding.submitButton
            // The button starts disabled; onTextChanged enables it once the fields qualify.
            setViewEnabledAlpha(saveValue, false)

            // Tapping the background container hides the soft keyboard.
            binding.container.setOnClickListener(ActionClickListener(binding))
            binding.signInLink.setOnClickListener { initListeners() }

            saveValue.setOnClickListener {
                val context = it.context

                // If reading the stored count fails, it is treated as 0 attempts.
                val attempts = try {
                    ContextPrefs.prefs(context).getInt("sign_up_attempts", 0)
                } catch (e: Exception) {
                    0
                }

                // Only a stored count of exactly 5 shows the limit error in place of the
                // confirmation dialog.
                if (attempts == 5) {
                    showErrorDialog(
                        R.string.error_alert_title,
                        R.string.max_users_created_error
                    )
                } else {
                    val current = this@SignUpFragment.binding
                    if (current != null) {
                        val names = current.email.textOf()
                        val message = String.format(getString(R.string.confirm_email_message), names)
                        val startInList = message.indexOf(names)

                        // The confirm button text id is R.string.confirm_action, the same id
                        // onDialogAction compares against to detect confirmation.
                        showErrorDialog(
                            R.string.confirm_email_title,
                            SpannableString(message).apply {
                                setSpan(
                                    RelativeSizeSpan(1.3f),
                                    startInList,
                                    startInList + names.length,
                                    SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                setSpan(
                                    StyleSpan(BOLD),
                                    startInList,
                                    startInList + names.length,
                                    SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            },
                            -1,
                            okBtnTextRes = R.string.confirm_action
                        )
                    }
                }
            }

            // Collection follows the view lifecycle and restarts each time it reaches CREATED.
            // Each result brings the submit button back and is shown or handed on (kind 13).
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.resultFlowCopy.collect { state ->
                        Logger.info(message = "New state of submission is $state")
                        collectAuthResult(13, this@SignUpFragment, state)
                    }
                }
            }

            val text = getString(R.string.terms_and_conditions_intro)
            val spannableString = SpannableString(text)

            val arrayOf = getString(R.string.terms_of_use)
            val privacyText = getString(R.string.privacy_policy)

            // Each link range starts at the first occurrence of its label in the intro. A label
            // found at 40 with length 14 covers 40 to 54, end exclusive.
            val termsStartInList = text.indexOf(privacyText)
            val termsEnd = termsStartInList + privacyText.length
            val startInArray = text.indexOf(arrayOf)
            val i = startInArray + arrayOf.length

            // Code 1 opens the privacy page and code 0 the terms page. Each clickable span is
            // paired with a foreground colour span over the same range.
            spannableString.setSpan(LinkSpan(this, 1), termsStartInList, termsEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF039BE5")),
                termsStartInList,
                termsEnd,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(LinkSpan(this, 0), startInArray, i, SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF039BE5")),
                startInArray,
                i,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val linkText = binding.linkText
            // A transparent highlight keeps a tapped link from showing a selection background.
            linkText.highlightColor = Color.TRANSPARENT
            linkText.setText(spannableString, TextView.BufferType.SPANNABLE)
            // Without LinkMovementMethod, touches on the TextView would not reach the
            // ClickableSpans.
            linkText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Opens the link in Chrome custom tabs, falling back to an in-app preview.
    fun openLink(url: String) {
        val binding = binding ?: return
        binding.root.context?.let {
            try {
                CustomTabsIntent.Builder()
                    .setShowTitle(true)
                    .setToolbarColor(Color.parseColor("#334155"))
                    .build()
                    .intent.apply {
                        // Pinning the package means that if that browser is missing, startActivity
                        // throws and the catch opens the in-app preview.
                        setPackage("com.android.chrome")
                        data = Uri.parse(url)
                    }.also { intent ->
                        ContextCompat.startActivity(it, intent, null)
                    }

            } catch (e: Exception) {
                // The preview replaces the container content in the child fragment manager and
                // goes on its back stack, where initListeners can pop it.
                val previewFragment = UrlPreviewFragment().apply {
                    arguments = bundleOf("url_preview" to url)
                }
                childFragmentManager.beginTransaction()
                    .replace(binding.container.id, previewFragment, null)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val binding = binding ?: return

        // The button is enabled only while the email passes validation and neither password field
        // is blank; each keystroke in any watched field re-checks all three.
        setViewEnabledAlpha(
            binding.submitButton,
            StringUtils.isValidEmail(binding.email.textOf()) &&
                    binding.password.textOf().isNotBlank() &&
                    binding.confirmPassword.textOf().isNotBlank()
        )
    }

    /**
     * Only onTextChanged does work; the other TextWatcher callbacks and onFocusChange are required
     * by the interfaces but left empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Every dialog is dismissed, but only the confirm result starts a submission.
     */
    override fun onDialogAction(dialog: AlertDialogFragment, result: Int, data: Any?) {
        val message = R.string.confirm_action

        dialog.dismiss()

        if (binding != null && result == message) {
            binding?.let {
                // Hiding the submit button while the request runs keeps it from being tapped
                // again; the progress bar shows in its place.
                it.progressBar.visibility = View.VISIBLE
                it.submitButton.visibility = View.GONE
                val selectValue = it.email.textOf()
                val text = it.password.textOf()
                val text1 = it.confirmPassword.textOf()
                val isChecked = it.policyCheckBox.isChecked

                // The arguments go in the order checkbox state, email, password, confirmation.
                viewModel.createNewUser(
                    isChecked,
                    selectValue,
                    text,
                    text1
                )
            }
        }
    }

    /**
     * Detaches the fragment from the three fields it began watching in initViews.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            it.email.removeTextChangedListener(this)
            it.password.removeTextChangedListener(this)
            it.confirmPassword.removeTextChangedListener(this)
        }

    }

    /**
     * Hides the keyboard by using the window token of the binding's root view.
     */
    private class ActionClickListener(val binding: SignUpViewBinding) : View.OnClickListener {
        override fun onClick(v: View?) {
            val inputMethodManager = binding.root.context.getSystemService(InputMethodManager::class.java)
            inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
    }

}
