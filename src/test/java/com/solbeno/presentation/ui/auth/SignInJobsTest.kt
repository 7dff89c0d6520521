/*
 * Drives AuthActivity's screens under Robolectric through three flows: the Apple button leading to
 * device linking by a scanned QR code, a sign-up confirmed with the code read back from the log,
 * and a password reset. Each test calls SignedIn.phone(), opens the app with Launcher.launch, and
 * waits on SignedIn.idleUntil for each screen, found by its fragment tag, to be resumed before
 * touching its views. Errors are read from the AlertDialogFragment that a screen adds to its child
 * fragment manager, or from the latest platform dialog. Amplify.Auth is called directly to make an
 * account beforehand or to check a new password afterwards.
 */
package com.solbeno.presentation.ui.auth

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.forgotpassword.EmailStepFragment
import app.forgotpassword.ForgotPasswordFragment
import app.forms2.AlertDialogFragment
import app.scanner.CodeScannerFragment
import app.scanner2.ScannerFragment
import app.ui.verification.VerificationCodeFragment
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.core.Amplify
import com.google.mlkit.vision.barcode.common.Barcode
import com.solbeno.codescanner.models.Code
import com.solbeno.presentation.Launcher
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import com.solbeno.presentation.SignedIn
import com.solbeno.presentation.databinding.VerificationViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import signup.SignUpFragment

/**
 * Jobs A3-A7 from the manifest's launcher: Apple sign-in and the device link by QR code, a new
 * account and its e-mail code, a forgotten password. The codes the sign-in stand-in mails go to
 * the log (tag LocalAuth), where the user reads them.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    /**
     * Finds a screen by the tag it was added under in the activity's fragment manager; gives null
     * while no such fragment is there.
     */
    private fun AuthActivity.screen(name: String) = supportFragmentManager.findFragmentByTag(name)

    /**
     * A screen's alert is added to that screen's own child fragment manager under this tag, so
     * null means the screen has no alert.
     */
    private fun dialog(screen: Fragment) = screen.childFragmentManager.findFragmentByTag("AlertDialogFragment") as AlertDialogFragment?

    private fun message(screen: Fragment) = dialog(screen)?.binding?.message?.text?.toString()

    /** The dialog's action button. */
    private fun press(screen: Fragment) {
        // Throws if the screen has no dialog. The action button is the child of the dialog's
        // layout tagged dialog-action; first throws if no child carries that tag.
        val actions = dialog(screen)!!.binding!!.layout
        (0 until actions.childCount).map { actions.getChildAt(it) }.first { it.tag == "dialog-action" }.performClick()
    }

    /** The last code the sign-in service mailed. */
    private fun mailedCode(): String? = ShadowLog.getLogsForTag("LocalAuth").lastOrNull()?.let { Regex("\\d{6}$").find(it.msg)?.value }

    /**
     * Gives a six-digit code sure to differ from code: 111111, or 222222 when code is itself
     * 111111.
     */
    private fun wrong(code: String) = if (code == "111111") "222222" else "111111"

    /** The phone's first start, on the sign-in screen. */
    private fun signInScreen() = Launcher.launch().also { controller ->
        check(SignedIn.idleUntil { (controller.get() as AuthActivity).screen("SignInView")?.isResumed == true }) { "no sign-in screen" }
    }

    /**
     * The same QR code is scanned twice: first with the alias field empty, which must show
     * invalid_app_alias, then with the alias "demo", which must start MainActivity.
     */
    @Test
    fun appleSignInOpensTheLinkingScreenWhereTheScannedQrCodeLinksTheDevice() {
        SignedIn.phone()
        val auth = signInScreen().get() as AuthActivity
        auth.findViewById<View>(R.id.apple_button).performClick()
        assertTrue(SignedIn.idleUntil { auth.screen("LinkingView")?.isResumed == true })
        val linking = auth.screen("LinkingView") as ScannerFragment

        // The camera reads the user's QR code (handed to the scanner as the camera would).
        fun scan() {
            // Choosing the QR option makes the linking screen add a CodeScannerFragment; the loop
            // waits until a resumed one is among its child fragments.
            auth.findViewById<View>(R.id.qr_option_label).performClick()
            var scanner: CodeScannerFragment? = null
            check(SignedIn.idleUntil {
                scanner = linking.childFragmentManager.fragments.firstOrNull { it is CodeScannerFragment && it.isResumed } as CodeScannerFragment?
                scanner != null
            }) { "no scanner" }
            // Throws if the scanner has no callback set yet.
            scanner!!.codeScanner.callback!!.invoke(Code("QR-DEMO-0001", Barcode.TYPE_TEXT, Barcode.FORMAT_QR_CODE))
        }
        // Without the company's alias: its message, and nothing opens.
        scan()
        assertTrue(SignedIn.idleUntil { dialog(linking) != null })
        assertEquals(auth.getString(R.string.invalid_app_alias), message(linking))
        dialog(linking)!!.dismiss()
        // The dialog must be gone before the second scan, or dialog(linking) would still find the
        // old one.
        assertTrue(SignedIn.idleUntil { dialog(linking) == null })

        linking.binding!!.aliasInput.setText("demo")
        scan()
        var next: Intent? = null
        // nextStartedActivity hands back an intent only once, so it is kept in next the first time
        // it is not null.
        assertTrue(SignedIn.idleUntil { shadowOf(auth).nextStartedActivity?.also { next = it } != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun aNewAccountIsCreatedAndConfirmedWithTheMailedCode() {
        SignedIn.phone()
        val controller = signInScreen()
        val auth = controller.get() as AuthActivity
        auth.findViewById<View>(R.id.sign_up_text).performClick()
        assertTrue(SignedIn.idleUntil { auth.screen("SignUpView")?.isResumed == true })
        val signUp = auth.screen("SignUpView")!!
        val form = (signUp as SignUpFragment).binding!!
        form.email.setText("ana@")
        form.password.setText("Secreta2024")
        form.confirmPassword.setText("Secreta2024")
        // With "ana@" as the e-mail the button stays disabled, even though both passwords match.
        assertFalse(form.submitButton.isEnabled)
        form.email.setText("ana@example.com")
        form.policyCheckBox.isChecked = true
        form.submitButton.performClick()
        check(SignedIn.idleUntil { dialog(signUp) != null })
        // Confirms the alert shown after submitting; only then is the code logged and the
        // verification screen checked for.
        press(signUp)
        assertTrue(SignedIn.idleUntil { mailedCode() != null })
        // The created account moves the screen on to the code, and its password is kept in no database file.
        assertTrue(SignedIn.idleUntil { auth.screen("VerificationView")?.isResumed == true })
        // Reads every file in the database folder as ISO-8859-1, which maps each byte to one char,
        // and looks for the plain password. listFiles gives null if the folder does not exist, and
        // the !! then throws.
        assertFalse(auth.getDatabasePath("x").parentFile!!.listFiles()!!.any { String(it.readBytes(), Charsets.ISO_8859_1).contains("Secreta2024") })

        // The user reads the code in the mail app and comes back: the auth screen follows the stored state.
        controller.pause().stop()
        // The code is read while the activity is stopped. The restart then checks that the
        // verification screen is shown again.
        val code = mailedCode()!!
        controller.restart().start().resume()
        assertTrue(SignedIn.idleUntil { auth.screen("VerificationView")?.isResumed == true })
        val verification = auth.screen("VerificationView") as VerificationCodeFragment
        val digits = verification.binding as VerificationViewBinding
        fun verify(entered: String) {
            // Puts one character of entered into each of the six digit fields, in order; an
            // entered shorter than six characters makes substring throw.
            listOf(digits.one, digits.two, digits.three, digits.four, digits.five, digits.six).forEachIndexed { i, field -> field.setText(entered.substring(i, i + 1)) }
            digits.verifyButton.performClick()
        }
        verify(wrong(code))
        // A wrong code shows a platform dialog rather than an AlertDialogFragment, so ShadowDialog
        // finds it. Its message only has to start with verification_error_body.
        assertTrue(SignedIn.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val alert = ShadowDialog.getLatestDialog()
        assertTrue(alert.findViewById<android.widget.TextView>(android.R.id.message).text.startsWith(auth.getString(R.string.verification_error_body)))
        alert.dismiss()
        verify(code)
        // The right code finishes the auth activity.
        assertTrue(SignedIn.idleUntil { auth.isFinishing })

        // Opened again, the app goes on to link the device.
        val again = Launcher.launch().get() as AuthActivity
        // A fresh launch after the sign-up goes to the linking screen, not to sign-in.
        assertTrue(SignedIn.idleUntil { again.screen("LinkingView")?.isResumed == true })
    }

    @Test
    fun aForgottenPasswordIsReplacedWithTheMailedCode() {
        SignedIn.phone()
        val auth = signInScreen().get() as AuthActivity
        // An account made earlier at the sign-in service.
        val email = "luis@example.com"
        // The error callbacks rethrow, so a failed call fails the test. mailedCode() is read
        // straight after signUp, so the code must already be logged by the time signUp returns.
        Amplify.Auth.signUp(email, "Clave2024x", AuthSignUpOptions.builder().userAttribute(AuthUserAttributeKey.email(), email).build(), {}, { throw it })
        Amplify.Auth.confirmSignUp(email, mailedCode()!!, {}, { throw it })

        auth.findViewById<View>(R.id.forgot_password_text).performClick()
        assertTrue(SignedIn.idleUntil { auth.screen("FPStepOneView")?.isResumed == true })
        val stepOne = auth.screen("FPStepOneView") as EmailStepFragment
        stepOne.binding!!.emailInput.setText(email)
        stepOne.binding!!.submitButton.performClick()
        check(SignedIn.idleUntil { dialog(stepOne) != null })
        press(stepOne)
        assertTrue(SignedIn.idleUntil { auth.screen("FPStepTwoView")?.isResumed == true })

        val stepTwo = auth.screen("FPStepTwoView") as ForgotPasswordFragment
        val form = stepTwo.binding!!
        val code = mailedCode()!!
        // On this screen emailInput is the field that takes the code. A wrong code comes first and
        // must show code_mismatch.
        form.emailInput.setText(wrong(code))
        form.passwordInput.setText("Nueva2025x")
        form.confirmPasswordInput.setText("Nueva2025x")
        form.submitButton.performClick()
        assertTrue(SignedIn.idleUntil { dialog(stepTwo) != null })
        assertEquals(auth.getString(R.string.code_mismatch), message(stepTwo))
        dialog(stepTwo)!!.dismiss()
        assertTrue(SignedIn.idleUntil { dialog(stepTwo) == null })

        form.emailInput.setText(code)
        form.submitButton.performClick()
        // Success is shown as the message of the same dialog helper.
        assertTrue(SignedIn.idleUntil { message(stepTwo) == auth.getString(R.string.password_updated) })
        // The sign-in service takes the new password.
        var signedIn = false
        // signedIn is read as soon as signIn returns, so the assertion holds only if the success
        // callback has already run.
        Amplify.Auth.signIn(email, "Nueva2025x", { signedIn = it.isSignedIn }, { throw it })
        assertTrue(signedIn)
    }
}
