/*
 * Applies one pending change to a Preferences object. A non-null newValue is written under the
 * key, and a null one removes the key from the map after markDirty is called. The result is then
 * published through SettingsHolder to the given store.
 */
package app.settings2

import app.prefs.PreferenceKey
import app.prefs.Preferences

class PreferenceUpdater(
    private val newValue: Any?,
    private val key: PreferenceKey,
    private val store: SettingsHolder
) {

    fun update(preferences: Preferences) {
        if (newValue != null) {
            preferences[key] = newValue
        } else {
            preferences.markDirty()
            preferences.preferencesMap.remove(key)
        }
        SettingsHolder.publish(store, preferences)
    }
}
