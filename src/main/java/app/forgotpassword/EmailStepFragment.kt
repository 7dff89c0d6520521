/*
 * Drives the email step of a password reset: the screen is inflated through StepOneInflater, the
 * submit button stays disabled until the text is a valid email, and a confirmed submit dialog
 * sends a reset request. The request runs on the view model's IO dispatcher, and its results come
 * back through StateCollectorStarter, AuthStateCollector and a ChatListCollector of kind 9. The
 * fragment is its own TextWatcher, registered in initObservers and removed in onDestroyView.
 */
package app.forgotpassword

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.auth.helpers.BaseBindingFragment
import app.binding.FragmentBinding
import app.login.ResetEmailRequest
import app.login.SessionViewModel
import app.ui.text.EditTextUtils
import app.ui.util.ViewUtils
import app.util.StringUtils
import app.action.ActionClickListener
import app.action.DismissClickListener
import app.forms2.AlertDialogFragment
import app.navigation.ContextUtils
import analytics.ScreenName
import com.solbeno.presentation.R
import kotlinx.coroutines.launch

class EmailStepFragment :
    BaseBindingFragment<FragmentBinding>(),
    TextWatcher,
    View.OnFocusChangeListener {
    override fun getBindingInflater(): (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ) -> FragmentBinding = StepOneInflater

    override fun initViews() {
    }

    override fun initDependencies() {
        // The factory must be set before viewModel is first read, because the viewModels delegate
        // reads it lazily on that first access.
        viewModelFactory =
            ContextUtils.appComponent(
                this,
            ).uiComponent().authComponent().viewModelFactory()
    }

    /**
     * Created once per fragment and shared with the request launched from onDialogAction.
     */
    val viewModel: SessionViewModel by viewModels {
        viewModelFactory
    }

    // Pops the back stack, or returns to sign-in when it is empty.
    override fun initListeners() {
        if (getAuthActivity()?.supportFragmentManager?.backStackEntryCount != 0) {
            getAuthActivity()?.supportFragmentManager?.popBackStack()
        } else {
            getAuthActivity()?.navigateTo(ScreenName.SignInView, false, true, true)
        }
    }

    override fun initObservers() {
        // Without a binding no listeners or collectors are wired up.
        val binding = this.binding ?: return

        binding.linearLayout.setOnClickListener(
            ActionClickListener(
                binding,
                10,
            ),
        )

        // The input starts empty, so the button starts disabled; onTextChanged re-enables it.
        ViewUtils.setViewEnabledAlpha(binding.submitButton, false)
        binding.emailInput.addTextChangedListener(this)

        binding.root.setOnClickListener(DismissClickListener(1))

        binding.linearLayout.setOnClickListener(DismissClickListener(2))

        // Kind 14 of ActionClickListener receives the fragment itself rather than the binding.
        binding.submitButton.setOnClickListener(
            ActionClickListener(
                this,
                14,
            ),
        )
        // Launched in the view's lifecycle scope, so collection ends when the view is destroyed
        // even if the fragment stays.
        viewLifecycleOwner.lifecycleScope.launch {
            StateCollectorStarter(
                this@EmailStepFragment,
            ).start()
        }
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        val binding = this.binding ?: return
        // A null text leaves the button in its current state.
        if (s == null) return
        // Checked on every keystroke, so the enabled state and alpha always match the current
        // text.
        ViewUtils.setViewEnabledAlpha(binding.submitButton, StringUtils.isValidEmail(s.toString()))
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {}

    override fun onFocusChange(
        v: View?,
        hasFocus: Boolean,
    ) {}

    override fun onDialogAction(
        dialog: AlertDialogFragment,
        dialogId: Int,
        userData: Any?,
    ) {
        // Dismissed before the binding check so the dialog closes even when the view is gone.
        dialog.dismissDialog()
        val binding = this.binding ?: return
        // Only the submit dialog starts a request; any other dialog id just closes.
        if (dialogId == R.string.submit) {
            // Swapping the button for the progress bar stops a second submit while the request is
            // in flight; the error path in the result collector has to show it again.
            binding.progressBar.visibility = View.VISIBLE
            binding.submitButton.visibility = View.GONE
            val sessionViewModel: SessionViewModel = this.viewModel
            // The email is read here on the main thread, before switching to the IO dispatcher.
            val email = EditTextUtils.getTextString(binding.emailInput)

            // The view model scope keeps the request alive past this view; the result arrives
            // through the collected result flow, not as a return value.
            sessionViewModel.viewModelScope.launch(sessionViewModel.dispatcher.io) {
                ResetEmailRequest(sessionViewModel, email).send()
            }
        }
    }

    override fun onDestroyView() {
        // Removing the watcher stops text callbacks from reaching a fragment whose view is being
        // torn down.
        this.binding?.emailInput?.removeTextChangedListener(this)
        super.onDestroyView()
    }
}
