/*
 * Routes clicks on the sign-in screen by the action code given at construction: 0 starts the
 * Google flow, 1 starts the Apple flow, and any other value submits the password in the binding.
 * Each branch hides a section of the binding, shows the progress bar, then launches the work on
 * Dispatchers.IO in the fragment's view lifecycle scope, which cancels it when the view is
 * destroyed.
 */
package app.reauth

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.binding.DetailBinding2
import app.ui.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReAuthClickListener(
    private val binding: DetailBinding2,
    private val fragment: SignInFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view : View) {
        when (action) {
            0 -> {
                ViewUtils.hideGone(binding.contentLayout)
                binding.progressBar.visibility = View.VISIBLE
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.signInWithGoogleFlow()
                }
            }

            1 -> {
                ViewUtils.hideGone(binding.contentLayout)
                binding.progressBar.visibility = View.VISIBLE
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.signInWithAppleFlow()
                }
            }

            else -> {
                ViewUtils.hideGone(binding.signInContainer)
                binding.progressBar.visibility = View.VISIBLE
                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.submitPassword(binding)
                }
            }
        }
    }
}
