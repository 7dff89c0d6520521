package app.prefs

import android.content.Context
import app.support.ContextPrefs

/** Edits of the app's settings file. */
object PrefsUtils {
    /** Removes [key] from the app's settings file. */
    @JvmStatic
    fun remove(context: Context, key: String) {
        ContextPrefs.getPreferences(context).edit().remove(key).apply()
    }
}
