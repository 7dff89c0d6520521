/*
 * Handles one button click, with the action picked by an integer code: 0 starts Google sign-in, 1
 * starts Apple sign-in, 2 opens SignUpView, and any other value opens FPStepOneView. The two
 * social paths share one pattern. They show the sign-in options, wait one second on the IO
 * dispatcher, and then call the fragment's sign-in method. A SignedInException is handed to the
 * view model's provider sign-in. Any other error hides the options on the main thread after a
 * further second and is logged with its stack trace.
 */
package app.ui.auth

import analytics.ScreenName
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.cognito.exceptions.invalidstate.SignedInException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class AuthClickListener(
    private val fragment: SocialSignInFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(action){
            0 -> {
                // Show social sign in options
                fragment.showSignInOptions()
                // The job runs in the view lifecycle's scope, so it is cancelled once the
                // fragment's view is destroyed. Sign-in starts only after the one-second delay.
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        delay(1000L)
                        fragment.signInWithGoogle()
                    }  catch (e: Exception) {
                        // An already-signed-in error is not treated as a failure. It is passed to
                        // signInWithProvider with the Google provider, and the options stay
                        // visible.
                        if(e is SignedInException){
                            fragment.signInViewModel.signInWithProvider(AuthProvider.google())
                        } else {
                            delay(1000L)
                            // View changes must happen on the main thread, so hiding the options
                            // switches from IO to Main.
                            withContext(Dispatchers.Main){
                                fragment.hideSignInOptions()
                            }
                            Logger.log(tag = null, message = "web_x error ${e.stackTraceToString()}")
                        }
                    }
                }
            }
            1 -> {
                // Show social sign in options
                fragment.showSignInOptions()
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        delay(1000L)
                        fragment.signInWithApple()
                    } catch (e: Exception) {
                        // This is the same already-signed-in handling as the Google branch, but
                        // with the Apple provider.
                        if(e is SignedInException){
                            fragment.signInViewModel.signInWithProvider(AuthProvider.apple())
                        } else {
                            delay(1000L)
                            withContext(Dispatchers.Main){
                                fragment.hideSignInOptions()
                            }
                            Logger.log(tag = null, message = "web_x error ${e.stackTraceToString()}")
                        }
                    }
                }
            }
            2 -> {
                // If authActivity is null, the safe call skips navigation and the click does
                // nothing.
                fragment.authActivity?.navigateTo(ScreenName.SignUpView, true)
            }
            else -> {
                fragment.authActivity?.navigateTo(ScreenName.FPStepOneView, true)
            }
        }
    }
}
