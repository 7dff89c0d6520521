/*
 * Hosts the sign-in flow in one container and swaps fragments by ScreenName route. Routes reach
 * navigateTo from two places: the view model's destination flow, collected from onCreate, and
 * onStart, which checks the permission list held by PermissionRequestController. If permissions
 * are missing, onStart shows the authorization screen; otherwise notifyGranted asks for
 * draw-over-apps leave or starts the session check. Dialogs built by showDialog report the chosen
 * view id back through onSelected, which either launches the permission request or opens the
 * scanner. The controller lives from onCreate to onDestroy and is pointed at this activity on each
 * onStart.
 */
package com.solbeno.presentation.ui.auth

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import analytics.ScreenName
import ui.authorization.AuthorizationFragment
import ui.authorization.AuthorizationOverlayFragment
import ui.callbacks.IntCallback
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.MainApp
import com.solbeno.presentation.R
import app.binding.FrameOnlyBinding
import app.di.ViewModelFactory
import app.forms2.ConfirmDialogFragment
import app.forgotpassword.EmailStepFragment
import app.forgotpassword.ForgotPasswordFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import linking.LinkingFragment
import logging.Logger
import permission.PermissionRequestController
import app.scanner2.ScannerFragment
import app.auth.SessionViewModel
import app.auth.helpers.observeSessionOnStart
import app.ui.auth.SocialSignInFragment
import signup.SignUpFragment
import app.ui.verification.VerificationCodeFragment

class AuthActivity : AppCompatActivity(), IntCallback {

    /**
     * Created lazily on first access through viewModelFactory, so the factory must be injected
     * before anything reads viewModel.
     */
    val viewModel: SessionViewModel by viewModels { viewModelFactory }

    private lateinit var binding: FrameOnlyBinding

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var permissionHelper: PermissionRequestController? = null
    private var currentFragment: BaseBindingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        (applicationContext as MainApp).appComponent.inject(this)
        enableEdgeToEdge()
        // super.onCreate runs after injection, so fragments restored inside it can already obtain
        // viewModel through the injected factory.
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        binding = FrameOnlyBinding.inflate(layoutInflater)

        // Edge-to-edge lets content draw behind the system bars, so the root is padded by the bar
        // sizes to keep views out from under them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        setContentView(binding.root)

        permissionHelper = PermissionRequestController(this@AuthActivity)

        // Collection runs in lifecycleScope for the activity's lifetime, and each emitted route
        // replaces the shown fragment without a back stack entry.
        lifecycleScope.launch {
            viewModel.destination.collect { destination ->
                navigateTo(destination, false)
            }
        }
        lifecycleScope.launch { observeSessionOnStart() }

        // On recreation the FragmentManager restores the shown fragment. The destination
        // collector above is started again in every case.
        if (savedInstanceState != null) {
            Logger.log("Rotate Or NigMode keep instance = $savedInstanceState")
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionHelper?.let { helper ->
            helper.currentActivity = null
            // Cancelling the controller's job stops its pending work, and clearing currentActivity
            // drops the reference to this activity, which onStart sets again.
            helper.job.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        val helper = permissionHelper
        // With no controller the check counts as not granted. An empty permission list counts as
        // granted, since nothing maps to false.
        val granted = if (helper != null) {
            // All requested permissions must already be granted
            !helper.permissions.map { permission ->
                ContextCompat.checkSelfPermission(helper.activity, permission) ==
                        PackageManager.PERMISSION_GRANTED
            }.contains(false)
        } else {
            false
        }
        // With permissions in place notifyGranted goes on (the draw-over-apps screen or the
        // session check on the io dispatcher). Otherwise the authorization screen is shown.
        if (granted)
            notifyGranted()
        else
            navigateTo(ScreenName.AUTHORIZATION_VIEW, false)

        // Set after the check, so the controller refers to the running activity while it is
        // started; onDestroy clears it.
        permissionHelper?.currentActivity = this@AuthActivity
    }

    fun navigateTo(
        destinationTo: ScreenName,
        addToBackStack: Boolean,
        animate: Boolean = false,
        forward: Boolean = false
    ) {
        Logger.log("fragment current ${currentFragment?.tag}  -> to go $destinationTo,  ${currentFragment?.isVisible}")

        // Asking for the route already recorded as current does nothing, so repeated emissions of
        // one destination don't rebuild the screen.
        if (currentFragment?.tag == destinationTo.name) return

        // If a fragment tagged with the route name is still added, that screen is in place: no new
        // fragment is made, currentFragment becomes null and nothing is committed.
        val fragmentCurrent = supportFragmentManager.findFragmentByTag(destinationTo.name)

        val isAdded = fragmentCurrent?.isAdded
        Logger.log("fragment to go $destinationTo, isAdded $isAdded")

        val fragment = if (isAdded == null || isAdded == false) {
            // Each listed route gets a fresh fragment; any other ScreenName throws
            // NullPointerException naming the route.
            when (destinationTo) {
                ScreenName.AUTHORIZATION_VIEW ->
                    AuthorizationFragment().apply {
                        arguments = Bundle()
                    }

                ScreenName.FPStepOneView ->
                    EmailStepFragment()

                ScreenName.FPStepTwoView -> ForgotPasswordFragment()

                ScreenName.AUTHORIZATION_DRAW_OVERLAYS ->
                    AuthorizationOverlayFragment().apply {
                        arguments = Bundle()
                    }

                ScreenName.SignInView ->
                    SocialSignInFragment()

                ScreenName.SignUpView ->
                    SignUpFragment()

                ScreenName.VerificationView ->
                    VerificationCodeFragment()

                ScreenName.LinkingView -> LinkingFragment()

                else -> throw NullPointerException("Fragment not found for route $destinationTo")
            }
        } else null

        currentFragment = fragment

        // Committing after state is saved throws IllegalStateException, so in that case, or once
        // the manager is destroyed, the change is dropped even though currentFragment was already
        // set.
        if (fragment == null || supportFragmentManager.isStateSaved || supportFragmentManager.isDestroyed) return

        val transaction = supportFragmentManager.beginTransaction()
        if (animate) {
            // forward slides the new screen in from the right and the old one out to the left,
            // with the pop pair reversed; otherwise the directions are mirrored.
            if (forward) {
                transaction.setCustomAnimations(

                    R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                    R.anim.slide_out_right
                )
            } else {

                transaction.setCustomAnimations(

                    R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right,
                    R.anim.slide_out_left
                )
            }
        }
        // replace removes whatever sits in the container, and the route-name tag is what
        // findFragmentByTag looks up on later calls.
        transaction.replace(

            R.id.container, fragment,
            destinationTo.name
        )
        if (addToBackStack)
            // The entry carries the route name, so a back press returns to the previous screen.
            transaction.addToBackStack(destinationTo.name)

        transaction.commit()
    }

    fun showDialog(first: Int, title: String, message: String) {
        val dialog = ConfirmDialogFragment().apply {
            this.title = title
            this.description = message

            // The activity is the IntCallback, so the pick arrives in onSelected; with
            // isCancelable false, back presses and outside touches don't dismiss the dialog.
            presenter = CompositeHelper(first, this@AuthActivity)
            isCancelable = false
        }

        dialog.show(supportFragmentManager, ConfirmDialogFragment::class.simpleName)
    }

    override fun onSelected(second: Int) {
        // Either of these ids asks for every permission in the controller's list in one request.
        if (second == R.id.choose_camera || second == R.id.button) {
            permissionHelper?.apply {
                permissionLauncher.launch(
                    permissions.toTypedArray()
                )
            }
        } else if (second == R.id.link_device) {
            // The scanner opens in DEFAULT_MODE inside camera_container, and the back stack entry
            // lets back close it again.
            val dialog = ScannerFragment().apply {
                arguments = Bundle().apply {
                    putInt("mode", DEFAULT_MODE)
                }
            }

            supportFragmentManager.commit { replace(R.id.camera_container, dialog, ScannerFragment::class.java.name); addToBackStack(null) }
        }
    }

    /**
     * Every listed permission is granted: without leave to draw over other apps the draw-over-apps
     * screen shows, else the session check runs.
     */
    fun notifyGranted() {
        // Settings.canDrawOverlays reports whether this app may draw over others; without that
        // leave the overlay screen is shown first.
        if (!Settings.canDrawOverlays(this)) return navigateTo(ScreenName.AUTHORIZATION_DRAW_OVERLAYS, false)
        // The check runs in viewModelScope on the view model's io dispatcher, so it survives
        // activity recreation and stays off the main thread.
        viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
            viewModel.checkSession()
        }
    }

    /** A signed-in session leaves the auth screens for the main one. */
    fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // finish removes this activity, so back from the main screen doesn't return to sign-in.
        finish()
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * The runtime permissions the app needs before it starts: location, and from API 31 the
         * nearby-devices (Bluetooth) ones, from API 33 notifications.
         */
        fun collectPermissions(controller: PermissionRequestController) {
            // On API 30 the list has two entries, on 31 and 32 four, and from 33 five; they are
            // appended to whatever the controller already holds.
            val needed = mutableListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            if (Build.VERSION.SDK_INT >= 31) {
                needed += Manifest.permission.BLUETOOTH_SCAN
                needed += Manifest.permission.BLUETOOTH_CONNECT
            }
            if (Build.VERSION.SDK_INT >= 33) needed += Manifest.permission.POST_NOTIFICATIONS
            controller.permissions.addAll(needed)
        }
    }
}
