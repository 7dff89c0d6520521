/*
 * Lets a user sign in again by e-mail and password or through a social provider's web sign-in,
 * with PasswordResetViewModel supplying loading state, messages and password reset. initObservers
 * ties the view-model flows to a progress view and toasts, sets the button handlers and then calls
 * viewModel.load(). Both sign-in paths sign out first, sign in through Amplify, then either pop
 * the back stack or show the main view on MainActivity. A social sign-in is kept only when the
 * provider account's e-mail equals the e-mail shown on screen. Dialog results return through
 * onDialogAction.
 */
package app.reauth

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import resetpassword.PasswordResetViewModel
import app.auth.helpers.BaseBindingFragment
import app.binding.DetailBinding2
import app.forms2.AlertDialogFragment
import app.injector.appComponent
import app.ui.text.textValue
import app.ui.util.hideGone
import app.ui.util.show
import app.account.CognitoUser
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.kotlin.core.Amplify
import com.solbeno.presentation.MainActivity
import host.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignInFragment : BaseBindingFragment<DetailBinding2>() {

    /**
     * viewModelFactory is read only when viewModel is first accessed, so initDependencies must
     * have set it by then.
     */
    val viewModel: PasswordResetViewModel by viewModels { viewModelFactory }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DetailBinding2 =
        DetailBinding2::inflate

    override fun initDependencies() {
        viewModelFactory = appComponent(this).authComponent().create().viewModelFactory()
    }

    // Closes the host activity instead of navigating back
    override fun initListeners() {
        Logger.d("bx_ $activity")
        // When the host is not a MainActivity this does nothing.
        val activity = activity as? MainActivity ?: return
        activity.finish()
    }

    override fun initViews() {}

    override fun initObservers() {
        // Without a binding, no collectors or listeners are attached and load is not called.
        val binding = binding ?: return

        // The progress view shows before the loading flow emits anything.
        binding.progressView.show()

        // Collectors run in the view lifecycle scope and are cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collect { loading ->
                if (loading) binding.progressView.show() else binding.progressView.hideGone()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.messages.collect { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }

        // Submit button
        binding.signInButton.setOnClickListener {
            // Each tap launches its own coroutine, so repeated taps start separate sign-in
            // attempts.
            viewLifecycleOwner.lifecycleScope.launch {
                signInAndNavigate(binding.emailInput.textValue(), binding.passwordInput.textValue())
            }
        }

        // Social sign-in
        binding.socialSignInButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                signInWithSocial(AuthProvider.apple())
            }
        }
        binding.googleSignInButton.setOnClickListener(ReAuthClickListener(binding, this, 0))

        // Forgot password
        binding.forgotPasswordButton.setOnClickListener {
            // The same id comes back as which in onDialogAction, where it starts the password
            // reset.
            AlertDialogFragment.newInstance(2132017293, this).show(childFragmentManager, null)
        }

        binding.closeButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The stored account fills the form (its e-mail, or the social account's row).
        viewLifecycleOwner.lifecycleScope.launch { collectUiStateWhenCreated(this@SignInFragment, binding) }
        // load runs after the collectors are launched, so the loading and message emissions it
        // triggers have subscribers.
        viewModel.load()
    }

    suspend fun signInAndNavigate(email: String, password: String) {
        // Returns silently when the view is gone or the host is not MainActivity.
        val binding = binding ?: return
        val activity = activity as? MainActivity ?: return

        try {
            // Ensure a clean state
            Amplify.Auth.signOut()

            // Sign in
            val result = Amplify.Auth.signIn(email, password)
            // A result that is not signed in leaves the screen as it is.
            if (result.isSignedIn) {
                // Returns to the previous back-stack entry when one exists; otherwise shows the
                // main view and reports the foreground state.
                if (parentFragmentManager.backStackEntryCount > 0) {
                    parentFragmentManager.popBackStack()
                } else {
                    activity.showMainView()
                    activity.notifyAppState("Foreground")
                }
            }

        } catch (e: Exception) {
            Logger.e(e)
            // The progress view is hidden and the error text is shown on the main thread.
            withContext(Dispatchers.Main) {
                binding.progressView.hideGone()
                Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    suspend fun signInWithSocial(provider: AuthProvider) {
        val binding = binding ?: return
        val activity = activity as? MainActivity ?: return

        try {

            Amplify.Auth.signOut()
            delay(500)

            val result = Amplify.Auth.signInWithSocialWebUI(provider, requireActivity())

            // fetchUserWithEmail yields null on any failure or missing e-mail, which makes
            // socialEmail null, fails the comparison and leads to the sign-out branch.
            val user = fetchUserWithEmail()
            val socialEmail = user?.email?.trim()

            // The social account must belong to the e-mail being re-authenticated
            if (socialEmail == binding.emailText.text) {
                if (result.isSignedIn) {
                    if (parentFragmentManager.backStackEntryCount > 0) {
                        parentFragmentManager.popBackStack()
                    } else {
                        activity.showMainView()
                        activity.notifyAppState("Foreground")
                    }
                }
            } else {
                // A mismatched account is signed out again and the form reappears, with no message
                // shown.
                Amplify.Auth.signOut()
                withContext(Dispatchers.Main) {
                    binding.progressView.hideGone()
                    binding.formContainer.show()
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
            withContext(Dispatchers.Main) {
                binding.progressView.hideGone()
                Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Both Amplify calls must succeed; any exception becomes null.
     */
    suspend fun fetchUserWithEmail(): CognitoUser? {
        return try {
            val amplifyUser = Amplify.Auth.getCurrentUser()
            val attributes = Amplify.Auth.fetchUserAttributes()
            // The return inside the elvis leaves the whole function with null when no e-mail
            // attribute exists.
            val emailAttr = attributes
                .firstOrNull { it.key == AuthUserAttributeKey.email() }
                ?: return null

            CognitoUser(
                userId = amplifyUser.userId,
                username = amplifyUser.username,
                email = emailAttr.value
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The dialog is dismissed before the binding check, so it closes even when the view is gone.
     */
    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, tag: Any?) {
        dialog.dismiss()
        val binding = binding ?: return
        // A dialog tagged 64 asks to reload the screen
        if (tag == 64) {
            binding.progressView.show()
            viewModel.load()
        }
        // Dialog button resource id
        if (which == 2132017293) {
            // The form is hidden while the reset runs for the e-mail currently typed.
            binding.formContainer.hideGone()
            binding.progressView.show()
            viewModel.resetPassword(binding.emailInput.textValue())
        }
    }
}
