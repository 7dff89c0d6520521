/*
 * Stores one setting change and then runs that setting's side effect. The state index and value go
 * into default preferences under the setting_state_ and setting_value_ keys that LoadSettingsJob
 * reads back. A when on the setting then starts the app service, switches the locale and restarts
 * MainActivity, runs a binding dispatcher, or shows an export dialog. Any other setting is only
 * stored.
 */
package app.settings

import android.content.Intent
import android.os.Build
import androidx.lifecycle.lifecycleScope
import app.binding.SettingsBinding
import app.database.DialogHelper
import app.dispatch.BindingDispatcher
import app.locale.SupportedLocales
import app.logging.Logger
import app.support.LocaleUtils
import app.support.defaultPreferences
import app.ui.dialog.DialogAction
import app.ui.dialog.DialogConfig
import com.solbeno.presentation.R
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.launch

/**
 * Lambda responsible for updating `SharedPreferences` for a single setting change and
 * executing the side effects of that setting.
 */
class SettingChangeHandler(
    val setting: SettingKey,
    val index: Int, // Stored as the setting's state
    val value: String?, // Stored as the setting's value
    val fragment: SettingsFragment?
)
    : (SettingsBinding) -> Unit {
    override fun invoke(it: SettingsBinding) {

        val value = value
        val context = it.root.context
        // For a setting named Foo the key is setting_state_Foo. Each write below is caught and
        // logged, so a failing store does not stop the side effects.
        val prefsKey = "setting_state_${setting.name}"
        val setting = setting // Explicit code variable for `when` statements

        // Set shared prefs state for this menu item
        try {
            val editor = defaultPreferences(context).edit()
            editor.putInt(prefsKey, index).apply()
            editor.apply()
        } catch (e: Exception) {
            Logger.error(e)
        }

        val valueKey = "setting_value_${setting.name}"
        try {
            val editor = defaultPreferences(context).edit()
            // A null value is passed straight to putString, which removes the key, so a later load
            // falls back to the item's default value.
            editor.putString(valueKey, value).apply()
            editor.apply()
        } catch (e: Exception) {
            Logger.error(e)
        }

        when(setting) {

            // Ask the service to change the shake state
            SettingKey.PrepareChangeShakeState -> {
                // When there is no fragment this branch does nothing. The service is started only
                // while the fragment has a context and its state has not yet been saved.
                if (fragment != null) {
                    try {
                        val context = fragment.context
                        if (context != null && !fragment.isStateSaved) {
                            val startShakeChangeIntent = Intent(context, AppService::class.java)
                            startShakeChangeIntent.action = "com.solbeno.Gather-change-shake-state"
                            // From API 26 the service is started through startForegroundService,
                            // and older versions use plain startService.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(startShakeChangeIntent)
                            } else {
                                context.startService(startShakeChangeIntent)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }

            }

            // Store the chosen locale and restart the main activity
            SettingKey.ChangeLanguage -> {
                val fragment = fragment!!
                // The value is read as an index into the supported tags: "2" selects tags[2],
                // while null or a non-numeric value selects tags[0].
                val appLanguage = SupportedLocales.tags[value?.toIntOrNull() ?: 0]
                val context = fragment.context
                if (context != null) {
                    LocaleUtils.prepare(context)
                    try {
                        val editor = defaultPreferences(context).edit()
                        // The locale is stored only when the fragment still has a context, but the
                        // activity restart below is launched either way.
                        editor.putString("preferred_locale", appLanguage).apply()
                        editor.apply()
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                }
                // The job runs in the view lifecycle scope, so the delayed restart is cancelled if
                // the view is destroyed before it fires.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    LaunchMainActivityJob(fragment)()
                }
            }

            // Run the dispatcher on the fragment's binding, if there is one
            SettingKey.PrepareChangePasswordState -> {
                val fragment = fragment!!
                val dispatcher = BindingDispatcher(fragment, 10)
                val binding = fragment.binding
                // When the fragment has no binding, the dispatcher is created but never run.
                if (binding != null) {
                    dispatcher(binding)
                }
            }

            // Show a confirmation dialog
            SettingKey.PrepareExportState -> {
                val fragment = fragment!!
                val actions = listOf(
                    DialogAction(R.string.button_ok, 2130968629, 2130969724, fragment, null, 16),
                    DialogAction(R.string.button_undo, 0, 0, fragment, null, 22)
                )
                // The dialog shows the CSV export confirmation title and message, with the OK and
                // undo actions built above.
                DialogHelper.show(fragment, DialogConfig(
                    R.string.settings_csv_export_confirm_dialog_title,
                    R.string.settings_csv_export_confirm_dialog_msg,
                    false,
                    true,
                    actions,
                    1
                ))
            }

            else -> { /* no-op */ }
        }

        // Refresh the settings unless logging out
        if (setting !== SettingKey.LogOut) fragment!!.launchObserver()
    }
}
