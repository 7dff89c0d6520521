/*
 * Starts social sign-in on the fragment with Amplify's Google provider.
 */
package app.reauth

import com.amplifyframework.auth.AuthProvider

suspend fun SignInFragment.signInWithGoogleFlow() {
    signInWithSocial(
        provider = AuthProvider.google(),
    )
}
