package app.ui.auth

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import app.auth.ProviderSignInViewModel
import app.auth.helpers.BaseBindingFragment
import app.binding.ScrollBinding
import app.di.Injector
import app.forms2.AlertDialogFragment
import app.ui.input.textValue
import app.ui.util.hideGone
import app.ui.util.setViewEnabledAlpha
import app.ui.util.showView
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.kotlin.core.Amplify
import com.solbeno.presentation.R
import kotlinx.coroutines.launch

/**
 * Apple and Google sign-in through the hosted web UI. Which controls show follows the view model's
 * signInOptionsVisible flow.
 */
class SocialSignInFragment :
    BaseBindingFragment<ScrollBinding>() {

    // -------------------------------------------------------------
    // Injections & ViewModel
    // -------------------------------------------------------------

    override fun getBindingInflater() = SignInBindingInflater

    /**
     * Built by the factory that injectDependencies sets, so injection must run before viewModel is
     * first read.
     */
    val viewModel: ProviderSignInViewModel by viewModels(factoryProducer = { viewModelFactory })

    override fun initDependencies() {
        viewModelFactory = Injector.of(this).appComponent().authComponent().viewModelFactory()
    }

    // -------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------
    override fun initListeners() {
        // The Back handler (BackCallback kind 1): finishes the auth activity. When no auth
        // activity is returned, nothing happens.
        val activity = getAuthActivity()
        if (activity != null) {
            activity.finish()
        }
    }

    override fun initViews() {
        // --- No special initialisations needed ---
    }

    override fun initObservers() {
        // With no binding (view not created yet or already destroyed), no listeners or collectors
        // are set up.
        val binding = binding ?: return

        binding.back.setOnClickListener { binding.root.findNavController().navigateUp() }

        // Collected in the view lifecycle scope, so it stops when the view is destroyed and starts
        // again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.signInOptionsVisible.collect { visible ->
                if (visible) showSignInOptions() else showSignInProgress()
            }
        }

        // Wire social buttons, the sign-up link and the forgot-password link
        binding.appleButton.setOnClickListener(AuthClickListener(this, 1))

        // Each click launches its own coroutine, so a second click while a sign-in is pending
        // starts another one.
        binding.googleButton.setOnClickListener(AuthClickListener(this, 0))
        binding.root.findViewById<View>(R.id.sign_up_text).setOnClickListener(AuthClickListener(this, 2))
        binding.root.findViewById<View>(R.id.forgot_password_text).setOnClickListener(AuthClickListener(this, 3))

        binding.backButton.setOnClickListener { viewModel.performSignOut() }

        binding.termsButton.setOnClickListener {
            // The selected state is flipped before it is read, so the view model gets the new
            // value.
            binding.termsButton.isSelected = !binding.termsButton.isSelected
            viewModel.setTermsAccepted(binding.termsButton.isSelected)
        }

        binding.returnButton.setOnClickListener { getAuthActivity()?.finish() }

        viewLifecycleOwner.lifecycleScope.launch { LifecycleStateCollector.collect(this@SocialSignInFragment) }
    }

    /**
     * Shows the progress bar, disables the return button and hides the terms button, back row and back button.
     */
    fun showSignInOptions() {
        val binding = binding ?: return
        binding.progressBar.showView()
        binding.returnButton.setViewEnabledAlpha(false)
        binding.termsButton.hideGone()
        binding.backRow.hideGone()
        binding.backButton.hideGone()
    }

    /**
     * Hides the progress bar, enables the return button and shows the terms button, back row and back button.
     */
    fun showSignInProgress() {
        val binding = binding ?: return
        binding.progressBar.hideGone()
        binding.returnButton.setViewEnabledAlpha(true)
        binding.termsButton.showView()
        binding.backRow.showView()
        binding.backButton.showView()
    }

    /**
     * Handle dialog clicks.
     * The dialog is dismissed; for a "User Not Confirmed" exception the confirmation code is
     * requested again for the entered e-mail address.
     */
    override fun onDialogAction(dialog: AlertDialogFragment, whichButton: Int, data: Any?) {
        // Dismissed before the binding check, so the dialog closes even when the view is gone.
        dialog.dismiss()
        val binding = binding ?: return
        if (data is UserNotConfirmedException) {
            showSignInOptions()

            // The e-mail is read here, on the calling thread. Only the resend runs on the io
            // dispatcher, in viewModelScope, so it continues after this view is destroyed.
            val email = binding.email.textValue()
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                viewModel.resendConfirmationCode(email)
            }
        }
    }

    // -------------------------------------------------------------------------
    // EXTERNAL PROVIDER SIGN-IN METHODS
    // -------------------------------------------------------------------------

    /**
     * Sign in with Apple through the hosted web UI, then hands the provider to the view model.
     */
    suspend fun signInWithApple() {
        val provider = AuthProvider.apple()
        // The view model gets the provider only after the web UI call returns. If that call
        // throws, signInWithProvider is skipped and the exception leaves the click's coroutine.
        Amplify.Auth.signInWithSocialWebUI(provider, requireActivity())
        viewModel.signInWithProvider(provider)
    }


    /**
     * Sign in with Google through the hosted web UI, then hands the provider to the view model.
     */
    suspend fun signInWithGoogle() {
        val provider = AuthProvider.google()
        Amplify.Auth.signInWithSocialWebUI(provider, requireActivity())
        viewModel.signInWithProvider(provider)
    }


}
