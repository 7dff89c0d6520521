/*
 * Runs the sign-up verification screen, which shows the stored e-mail in bold inside the message
 * and reads a six-digit code from six fields. Its buttons call the SignUpUseCase view model.
 * initObservers disables both actions, launches the collectors and then starts a 60-second
 * counter. The primary action is enabled only when the form is valid and the countdown has ended;
 * two collectors share the formValid and countdownDone fields to decide this. A true verifyAction
 * closes the auth activity, and the dialog's continue button opens sign-in.
 */
package app.ui.verification

import analytics.ScreenName
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.auth.SignUpUseCase
import app.auth.helpers.BaseBindingFragment
import app.binding.ContainerBinding
import app.di.appComponent
import app.forms2.AlertDialogFragment
import app.support.ContextPrefs
import app.ui.fields.read
import app.ui.util.ViewUtils
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.CodeTextField
import kotlinx.coroutines.launch

class VerificationCodeFragment : BaseBindingFragment<ContainerBinding>() {

    private val viewModel: SignUpUseCase by viewModels { viewModelFactory }
    /**
     * Latest formIsValid value. It is kept beside countdownDone so that either collector can
     * recompute the primary action's enabled state from both.
     */
    private var formValid = false
    private var countdownDone = false
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ContainerBinding = VerificationBindingInflater

    override fun initDependencies() {
        viewModelFactory = appComponent().component().factory().build()
    }

    override fun initListeners() {
        getAuthActivity()?.finish()
    }

    override fun initViews() {
        binding?.let { binding ->
            // A stored value that can't be read counts as no e-mail
            val email = context?.let {
                try {
                    ContextPrefs.prefs(it).getString("temp_signup_email", null)
                } catch (e: Exception) {
                    null
                }
            }

            val spanString = email?.let {
                val textToHighlight = it
                val fullText = getString(R.string.verification_message)
                val displayText = String.format(fullText, textToHighlight)
                val startIndex = displayText.indexOf(textToHighlight)
                val endIndex = startIndex + textToHighlight.length

                val spannable = SpannableString(displayText)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable
            }

            // With no stored e-mail, spanString is null and the message text is cleared.
            binding.messageText.setText(spanString, TextView.BufferType.SPANNABLE)

            // Only children that are CodeTextField get this fragment as their listener;
            // onDestroyView removes it again.
            binding.codeContainer.forEach { childView ->
                (childView as? CodeTextField)?.codeListener = this
            }
        }
    }

    override fun initObservers() {
        val binding = binding ?: return

        // Both actions start disabled and both flags are reset, so a recreated view doesn't carry
        // over the previous view's state.
        ViewUtils.setViewEnabledAlpha(binding.secondaryAction, false)
        ViewUtils.setViewEnabledAlpha(binding.primaryAction, false)
        formValid = false
        countdownDone = false

        binding.verifyButton.setOnClickListener {
            // When there is no binding the code is null, and it is sent as an empty string.
            viewModel.verifyAccount(getEnteredCode() ?: "")
        }

        binding.resendButton.setOnClickListener {
            viewModel.resendSignUpCode()
        }

        binding.primaryAction.setOnClickListener {
            viewModel.validateCode(getEnteredCode())
        }

        binding.secondaryAction.setOnClickListener {
            viewModel.clearCache()
            getAuthActivity()?.finish()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.formIsValid.collect { isValid ->
                formValid = isValid
                ViewUtils.setViewEnabledAlpha(binding.primaryAction, formValid && countdownDone)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.verifyAction.collect { isValid ->
                if (isValid) getAuthActivity()?.finish()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.secondPassedFlow.collect { secondsPassed ->
                binding.counterText.text = secondsPassed.toString()
                // At 1 second left, the secondary action stays disabled and countdownDone is
                // false. At 0, both switch, and the primary action is enabled only if formValid is
                // also true.
                ViewUtils.setViewEnabledAlpha(binding.secondaryAction, secondsPassed < 1)
                countdownDone = secondsPassed < 1
                ViewUtils.setViewEnabledAlpha(binding.primaryAction, formValid && countdownDone)
                // The counter, its title and the message container hide once the count reaches 0.
                binding.counterText.isVisible = secondsPassed > 0
                binding.messageContainer.isVisible = secondsPassed > 0
                binding.counterTitle.isVisible = secondsPassed > 0
            }
        }
        viewLifecycleOwner.lifecycleScope.launch { ErrorLifecycleCollector.run(this@VerificationCodeFragment) }
        viewLifecycleOwner.lifecycleScope.launch { ResendLifecycleCollector.run(this@VerificationCodeFragment) }
        // Starts the countdown at 60; the values of secondPassedFlow then drive the checks above.
        viewModel.initCounter(60)
    }

    override fun onDestroyView() {
        // Detaches the listener from each code field before the view is destroyed, so the fields
        // hold no reference to this fragment.
        binding?.codeContainer?.forEach { childView ->
            (childView as? CodeTextField)?.codeListener = null
        }

        super.onDestroyView()
    }

    /**
     * Joins what read returns for fields one to six, in that order. For example,
     * "1","2","3","4","5","6" give "123456". Returns null only when there is no binding.
     */
    fun getEnteredCode(): String? {
        return binding?.let{ String.format(
            "%s%s%s%s%s%s",
            read(it.one),
            read(it.two),
            read(it.three),
            read(it.four),
            read(it.five),
            read(it.six)
        ) }
    }

    override fun onDialogAction(dialog: AlertDialogFragment, buttonId: Int, data: Any?) {
        // The dialog is dismissed for every button. Only continue_value then navigates to sign-in;
        // any other button does nothing more.
        dialog.dismissDialog()
        when(buttonId) {
            R.string.continue_value -> {
                getAuthActivity()?.navigateWithDefaults(ScreenName.SignInView, false)
            }
            else -> {}
        }
    }
}
