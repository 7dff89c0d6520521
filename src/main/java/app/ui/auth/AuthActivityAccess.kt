package app.ui.auth

import app.auth.helpers.BaseBindingFragment

/** The auth activity hosting this screen, null while detached. */
val BaseBindingFragment<*>.authActivity get() = getAuthActivity()

/** The screen's view model. */
val SocialSignInFragment.signInViewModel get() = viewModel

/** Back to the screen's idle state after a provider sign-in that did not finish. */
fun SocialSignInFragment.hideSignInOptions() = showSignInProgress()
