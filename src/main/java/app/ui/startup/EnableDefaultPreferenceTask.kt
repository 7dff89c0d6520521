/*
 * When run, sets the widget view flag preference to true on the activity's preferences.
 */
package app.ui.startup

import com.solbeno.presentation.MainActivity
import preferences.PreferenceKeys

class EnableDefaultPreferenceTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.appPreferences.put(PreferenceKeys.WIDGET_VIEW_FLAG, true)
    }
}
