package app.reauth

import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.core.Amplify
import com.solbeno.presentation.Launcher
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.SignedIn
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.auth.LocalAuthPlugin

/** Job M2: a month later the sign-in has expired; the re-authentication screen signs the account in again. */
@RunWith(RobolectricTestRunner::class)
class ReAuthenticationTest {

    @Test
    fun theExpiredSessionIsRenewedWithTheAccountsOwnProvider() {
        SignedIn.toMain()
        var email = ""
        Amplify.Auth.fetchUserAttributes({ list -> email = list.first { it.key == AuthUserAttributeKey.email() }.value }, { throw it })
        // A month goes by and the phone's user opens the app: the sign-in's refresh token has run out.
        LocalAuthPlugin.letTimePass(SignedIn.app, 31L * 24 * 3600)
        val main = Launcher.launch().get() as MainActivity
        assertTrue(SignedIn.idleUntil { main.supportFragmentManager.findFragmentByTag("ReAuthView")?.isResumed == true })
        val reauth = main.supportFragmentManager.findFragmentByTag("ReAuthView") as SignInFragment
        val screen = reauth.binding!!
        // The stored account's row: its e-mail and its provider's button.
        assertTrue(SignedIn.idleUntil { screen.socialEmailText.text.toString() == email })
        assertTrue(screen.googleSignInButton.isShown)

        // Sign in without a password: the service's refusal, and the screen stays.
        screen.signInButton.performClick()
        assertTrue(SignedIn.idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(reauth.isResumed)

        screen.googleSignInButton.performClick()
        assertTrue(SignedIn.idleUntil { main.supportFragmentManager.findFragmentByTag("MainView")?.isResumed == true })
    }
}
