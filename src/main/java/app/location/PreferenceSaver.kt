/*
 * Stores the given key under PreferenceKeys.SAVED_VALUE through the activity's preferences object.
 */
package app.location

import app.media.AppContextHolder
import app.media.PreferenceKeys
import app.navigation.NavigationActivity

class PreferenceSaver(
    private val owner: NavigationActivity,
    private val key: String,
) {
    /**
     * The as cast throws ClassCastException if appPreferences is not an AppContextHolder; save
     * suspends until the write call returns.
     */
    suspend fun save() {
        (owner.appPreferences as AppContextHolder).saveValue(
            PreferenceKeys.SAVED_VALUE,
            key,
        )
    }
}
