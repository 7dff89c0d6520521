/*
 * Reads email and password text from the binding and passes them to signInAndNavigate.
 */
package app.reauth

import app.binding.DetailBinding2

suspend fun SignInFragment.submitPassword(binding: DetailBinding2) {
    val username = binding.emailInput.text()
    val password = binding.passwordInput.text()
    signInAndNavigate(
        email = username,
        password = password
    )
}
