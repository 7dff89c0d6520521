/*
 * Waits for the first value the target's data store emits, wraps a mutable copy of its snapshot in
 * a Preferences object, and publishes it through SettingsHolder.
 */
package app.settings2

import app.prefs.Preferences
import kotlinx.coroutines.flow.first

class FirstDataLoader(private val target: SettingsHolder) {

    suspend fun load() {
        val prefs = target.dataStore.data.first()
        val oldPrefs = Preferences(prefs.snapshot().toMutableMap(), true)
        SettingsHolder.publish(target, oldPrefs)
    }
}
