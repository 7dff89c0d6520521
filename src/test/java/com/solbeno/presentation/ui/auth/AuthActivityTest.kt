/*
 * Drives the app from its manifest launcher through the authorization screens under Robolectric.
 * One test checks that a start with no session opens AuthActivity showing the authorization
 * fragment. The other refuses the permissions, checks the confirm dialog, then grants them, passes
 * the draw-over-apps screen and reaches sign-in. Screens are found by fragment tag, with
 * Launcher.idleUntil waiting for each.
 */
package com.solbeno.presentation.ui.auth

import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.forms2.ConfirmDialogFragment
import app.ui.auth.SocialSignInFragment
import com.solbeno.presentation.Launcher
import com.solbeno.presentation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import ui.authorization.AuthorizationFragment
import ui.authorization.AuthorizationOverlayFragment

/** Jobs A1 and A2: the first start with no session, and the permission screens, from the manifest's launcher. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    private fun AuthActivity.screen(name: String) = supportFragmentManager.findFragmentByTag(name)

    @Test
    fun firstStartWithoutSessionRoutesToTheAuthorizationScreen() {
        val activity = Launcher.launch().get()

        assertTrue(activity is AuthActivity)
        assertTrue((activity as AuthActivity).screen("AUTHORIZATION_VIEW") is AuthorizationFragment)
    }

    @Test
    fun refusingThePermissionsShowsTheDialogAndGrantingThemGoesOnThroughTheDrawOverAppsScreen() {
        val controller = Launcher.launch()
        val activity = controller.get() as AuthActivity

        activity.findViewById<View>(R.id.button).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // The system's answer to a refusal, given straight to the activity's callback: one
        // PERMISSION_DENIED for each permission the activity asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(Launcher.idleUntil { activity.screen("ConfirmDialogFragment") != null })
        val dialog = activity.screen("ConfirmDialogFragment") as ConfirmDialogFragment
        assertEquals(activity.getString(R.string.alertDialog_permission_title_notGranted),
            (dialog.binding!!.fourthView as TextView).text.toString())
        dialog.dismiss()

        // Granted for the whole application, so the second click finds them held instead of
        // getting the refusal again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.findViewById<View>(R.id.button).performClick()
        assertTrue(Launcher.idleUntil { activity.screen("AUTHORIZATION_DRAW_OVERLAYS") is AuthorizationOverlayFragment })
        activity.findViewById<View>(R.id.button_overlay).performClick()
        // The overlay button is seen to open the system's overlay-permission settings as the next
        // started activity.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)

        ShadowSettings.setCanDrawOverlays(true)
        // Returning from that settings screen is played as the lifecycle the activity goes
        // through, now with overlays allowed.
        controller.pause().stop().restart().start().resume()
        assertTrue(Launcher.idleUntil { activity.screen("SignInView") is SocialSignInFragment })
    }
}
