/*
 * When the intent's action passes the v_2.S check against the widget-open action, clears the
 * widget view flag, then applies the stored flag for the source.
 */
package app.ui.startup

import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.MainActivity.Companion.applyStoredFlag
import preferences.PreferenceKeys
import uf.v_2

class OpenViewFromWidgetTask(
    private val activity: MainActivity,
    private val source: String,
) {
    suspend fun run() {
        val action = activity.intent.action
        // Opened through the widget action.
        if (action != null && v_2.S(action, "com.solbeno.Gather.open.view_from_widget", false)) {
            activity.appPreferences.put(PreferenceKeys.WIDGET_VIEW_FLAG, false)
        }
        // The preference write above has finished before this runs.
        activity.applyStoredFlag(source)
    }
}
