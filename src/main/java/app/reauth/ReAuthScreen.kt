package app.reauth

import android.widget.TextView
import app.binding.LoginFormBinding
import app.forms2.AlertDialogFragment

/** The text the field holds. */
fun TextView.text(): String = text?.toString() ?: ""

/** The code + new password form under the names ReAuthFragment uses. */
val LoginFormBinding.firstInput get() = emailInput
val LoginFormBinding.secondInput get() = passwordInput
val LoginFormBinding.thirdInput get() = confirmPasswordInput
val LoginFormBinding.messageView get() = titleText
val LoginFormBinding.progressView get() = progressBar
val LoginFormBinding.resendButton get() = forgotPasswordText
val LoginFormBinding.toggleButton get() = formLayout

fun ReAuthFragment.getViewModel() = viewModel

/** Shows the reset results (dialogs) while the screen exists. */
suspend fun ReAuthFragment.awaitDialogDismissed() = ErrorLifecycleLauncher(this).run()

/** Shows the resend countdown while the screen exists. */
suspend fun ReAuthFragment.collectUiEvents() = StatusLifecycleLauncher(this).run()

/** Back to the sign-in once [dialog] is closed. */
suspend fun ReAuthFragment.signInAgain(dialog: AlertDialogFragment) = BackStackPopCoroutine(dialog, this).run()
