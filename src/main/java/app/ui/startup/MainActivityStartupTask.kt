/*
 * Startup step that, when run, asks the main activity to refresh its credentials.
 */
package app.ui.startup

import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.MainActivity.Companion.refreshCredentials

class MainActivityStartupTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.refreshCredentials()
    }
}
