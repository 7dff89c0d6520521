/*
 * Screen with three text inputs, a submit button and a resend button, backed by a
 * ResendTimerViewModel whose countdown starts when observers are set up. The fragment registers
 * itself as TextWatcher on all three inputs, recomputes the submit state on every edit, and
 * unregisters in onDestroyView. Clicks go to separate listener objects. Dialog results arrive
 * through onDialogAction, where only the sign-in-again button does further work.
 */
package app.reauth

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.action.ActionClickListener
import app.action.ClickRouter
import app.auth.helpers.BaseBindingFragment
import app.binding.ReAuthFragmentBinding
import app.forgotpassword.ScrollClickListener
import app.forms2.AlertDialogFragment
import app.ui.util.ViewUtils
import com.solbeno.presentation.R
import resetpassword.ResendTimerViewModel
import kotlinx.coroutines.launch

class ReAuthFragment : BaseBindingFragment<ReAuthFragmentBinding>(), TextWatcher, View.OnFocusChangeListener {

    /**
     * The viewModels factory lambda is read on first access, so initDependencies must assign
     * viewModelFactory before anything touches viewModel.
     */
    val viewModel: ResendTimerViewModel by viewModels { viewModelFactory }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ReAuthFragmentBinding =
        ReAuthFragmentBinding::inflate

    override fun initDependencies() {
        viewModelFactory = ContextUtils.appComponent(this).presentationComponent().viewModelComponent().viewModelFactory()
    }

    override fun initListeners() {
        if (childFragmentManager.backStackEntryCount <= 0) {
            parentFragmentManager.popBackStack()
        }
        LoggerHelper.log("onBackPressed  " + childFragmentManager.backStackEntryCount)
        LoggerHelper.log("onBackPressed  " + parentFragmentManager.backStackEntryCount)
    }

    override fun initViews() {
        binding?.let { binding ->
            ViewUtils.hideGone(binding.messageView)
            ViewUtils.hideGone(binding.progressView)

            // Both buttons start disabled; onTextChanged re-enables submit, while nothing in this
            // class re-enables resend.
            ViewUtils.setViewEnabledAlpha(binding.submitButton,false)
            ViewUtils.setViewEnabledAlpha(binding.resendButton ,false)

            // Every edit in any of the three inputs calls onTextChanged below.
            binding.firstInput.addTextChangedListener(this)
            binding.secondInput.addTextChangedListener(this)
            binding.thirdInput.addTextChangedListener(this)
        }
    }

    override fun initObservers() {
        binding?.let { binding ->
            binding.toggleButton.setOnClickListener(ScrollClickListener(binding,1))


            // Two separate coroutines let the dialog wait and event collection run side by side;
            // both end when the view lifecycle is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                awaitDialogDismissed()
            }

            viewLifecycleOwner.lifecycleScope.launch {
                collectUiEvents()
            }

            binding.resendButton.setOnClickListener(ActionClickListener(this,15))
            binding.submitButton.setOnClickListener(ClickRouter(16,binding,this))
            viewModel.startCountdown(60)
        }
    }

    override fun onDialogAction(
        dialog: AlertDialogFragment,
        action: Int,
        data: Any?
    ) {
        // The dialog is dismissed for every action, including ones the when below ignores.
        dialog.dismiss()
        when (action) {
            R.string.modal_result_ok_sign_in_again_button -> {
                // view is null after the view is destroyed; checking it first avoids
                // viewLifecycleOwner, which throws when no view exists.
                view?.let {
                    viewLifecycleOwner.lifecycleScope.launch {
                        signInAgain(dialog)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            it.firstInput.removeTextChangedListener(this)
            it.secondInput.removeTextChangedListener(this)
            it.thirdInput.removeTextChangedListener(this)
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        binding?.let {
            // Enabled only when all three inputs hold non-whitespace text; e.g. inputs "a", "  ",
            // "b" leave submit disabled because the second is blank.
            val enabled = it.secondInput.text().isBlank().not()
                    && it.thirdInput.text().isBlank().not()
                    && it.firstInput.text().isBlank().not()
            ViewUtils.setViewEnabledAlpha(it.submitButton ,enabled)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
