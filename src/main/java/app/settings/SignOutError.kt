package app.settings

import app.ui.util.hide
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R

/** A failed sign-out: the list comes back and the user is told. */
fun SettingsFragment.onError() {
    val fragment = this
    fragment.activity?.runOnUiThread {
        val binding = fragment.binding ?: return@runOnUiThread
        binding.progressView.hide()
        fragment.launchObserver()
        (fragment.activity as? MainActivity)?.showMessage(fragment.getString(R.string.settings_sign_out_failed))
    }
}
