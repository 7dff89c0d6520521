/*
 * Starts social sign-in on the fragment with Amplify's Apple provider.
 */
package app.reauth

import com.amplifyframework.auth.AuthProvider

suspend fun SignInFragment.signInWithAppleFlow() {
    signInWithSocial(
        provider = AuthProvider.apple(),
    )
}
