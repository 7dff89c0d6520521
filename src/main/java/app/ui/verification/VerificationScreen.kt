package app.ui.verification

import analytics.ScreenName
import androidx.lifecycle.ViewModelProvider
import app.auth.SignUpUseCase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.auth.AuthActivity

/** The screen's view model (the one its viewModels delegate holds). */
fun VerificationCodeFragment.getViewModel(): SignUpUseCase = ViewModelProvider(this, viewModelFactory)[SignUpUseCase::class.java]

/** Shows [title] and [body] (string resources or text) and [message] in an alert. */
fun VerificationCodeFragment.showAlert(title: Any?, body: Any?, message: String? = null) {
    val context = context ?: return
    fun text(value: Any?): CharSequence? = if (value is Int) getString(value) else value?.toString()
    MaterialAlertDialogBuilder(context)
        .setTitle(text(title) ?: getString(R.string.error))
        .setMessage(listOfNotNull(text(body), message).joinToString("\n"))
        .setPositiveButton(R.string.accept, null)
        .show()
}

/** The string resource named [value], 0 when there is none. */
fun getString(value: String): Int = try {
    R.string::class.java.getField(value).getInt(null)
} catch (_: Exception) {
    0
}

fun Int.isNotZero(): Boolean = this != 0

/** Goes to [screen] without the screen animations. */
fun AuthActivity.navigateWithDefaults(screen: ScreenName, addToBackStack: Boolean) = navigateTo(screen, addToBackStack)
