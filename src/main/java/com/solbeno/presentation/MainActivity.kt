/*
 * Hosts the app's navigation screen. onCreate takes preferences, repository and scope from the
 * application component first, sets up an edge-to-edge portrait layout, then opens a route from
 * the launch intent or MainView unless restoring saved state. A startup task then runs on the IO
 * dispatcher. The companion's suspending extensions switch to Main only to start view coroutines,
 * falling back to re-authentication or MainView when credentials or preferences fail.
 */
package com.solbeno.presentation

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.amplifyframework.auth.AWSTemporaryCredentials
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.kotlin.core.Amplify
import app.binding.NotifyBinding
import com.solbeno.presentation.ui.customs.NotifyView
import preferences.AppPreferenceKeys
import app.support.LocaleUtils
import app.navigation.NavigationActivity
import logging.logException
import logging.logMessage
import ui.callbacks.IntCallback
import app.ui.startup.SystemBarsInsets as ActivityCallbacks
import app.ui.startup.BackCallback
import app.ui.startup.EnableDefaultPreferenceTask
import app.ui.startup.MainActivityStartupTask
import app.ui.startup.MainViewCoroutine
import app.ui.startup.OpenViewFromWidgetTask
import app.ui.startup.ReAuthViewCoroutine
import app.ui.startup.ViewNavigationCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : NavigationActivity(), IntCallback {
    lateinit var binding : NotifyBinding
    val backCallback = BackCallback(this, 0)

    companion object {
        const val defaultState = 0

        @JvmStatic
        suspend fun MainActivity.refreshCredentials() {
            // Waits two seconds, then fetches the Amplify auth session; any failure, including the
            // cast when the session is not a Cognito one, is only logged.
            try {
                delay(2000L)
                val awsCredentials = Amplify.Auth.fetchAuthSession() as AWSCognitoAuthSession
                when (val awsCredResult = awsCredentials.awsCredentialsResult.value) {
                    is AWSTemporaryCredentials -> {
                        // Do Nothing
                    }
                    else -> withContext(Dispatchers.Main) {
                        ReAuthViewCoroutine(this@refreshCredentials)
                    }
                }
            } catch (e: Exception){
                e.logException()
            }
        }

        @JvmStatic
        suspend fun MainActivity.applyStoredFlag(state : String){
            try {
                // Defaults to false when the key has never been stored.
                val apply = appPreferences.getData(AppPreferenceKeys.applyTemplateSettingsKey, false)
                withContext(Dispatchers.Main){
                    ViewNavigationCoroutine(state, apply , this@applyStoredFlag)
                }
            }catch (e: Exception){
                // If reading the flag or starting navigation throws, MainView is opened instead,
                // and the error is logged afterwards.
                withContext(Dispatchers.Main){
                    MainViewCoroutine(this@applyStoredFlag)
                }
                e.logException()
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // With a null base context no configuration is built and null is applied; otherwise the
        // resolved locale's configuration is used.
        val newOverrideConfig = newBase?.let {
            LocaleUtils.buildConfiguration(LocaleUtils.resolveLocale(it))
        }
        // Applied before super.attachBaseContext so the override is set before the wrapper creates
        // its resources.
        applyOverrideConfiguration(newOverrideConfig)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (applicationContext as MainApp).appComponent.primary.let { appComponent ->
            appPreferences = appComponent.appPreferencesProvider.get()
            // Assigned first, so they are set before super.onCreate and every later step in this
            // method.
            repository = appComponent.repositoryProvider.get()
            scope = appComponent.coroutineScopeProvider.get()
        }
        // Edge-to-edge is enabled before super.onCreate; system bar insets on the root are then
        // handled by the listener set below.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = NotifyBinding.inflate(layoutInflater)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ActivityCallbacks::Insets)
        setContentView(binding.root)

        when{
            // A non-null saved state means the activity is being recreated, so no navigation
            // starts here and only the bundle is logged.
            savedInstanceState != null -> {
                logMessage("Rotate keep instance = $savedInstanceState")
            }
            intent != null -> {
                // A route extra is opened on the IO dispatcher; with no extra the app goes to
                // MainView.
                val route = intent.getStringExtra("route_to_open")
                route?.let {
                    lifecycleScope.launch(Dispatchers.IO){
                        OpenViewFromWidgetTask(this@MainActivity, route).run()
                    }
                } ?: navigate("MainView", false, null)
            }
            else -> navigate("MainView", false, null)
        }

        // Runs on every creation, including recreation, and is tied to the activity's lifecycle
        // scope.
        lifecycleScope.launch(Dispatchers.IO) {
            MainActivityStartupTask(this@MainActivity).run()
        }
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onSelected(index: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The back callback registered in onCreate is removed explicitly on destroy.
        backCallback.remove()
        // Clear all listeners
        listeners.clear()
    }

    fun showMessage(message: String) {
        // Cast to NotifyView to reach its type, inner binding and auto-hide; the text is set
        // before the view is shown.
        val notifyView = binding.notifyView as NotifyView
        notifyView.setType(1)
        notifyView.binding.textView.text = message
        notifyView.showWithAutoHide(1)
    }

    fun showMainView() {
        navigate("MainView", false, null)
        // Runs on lifecycleScope's default main dispatcher, after navigation to MainView has been
        // requested.
        lifecycleScope.launch {
            EnableDefaultPreferenceTask(this@MainActivity).run()
        }
    }

}
