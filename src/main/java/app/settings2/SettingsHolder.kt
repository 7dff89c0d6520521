package app.settings2

import androidx.datastore.core.DataStore
import app.prefs.Preferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The settings read from a store: the latest snapshot is published to [current].
 */
class SettingsHolder(val dataStore: DataStore<Preferences>) {
    private val state = MutableStateFlow<Preferences?>(null)

    val current: StateFlow<Preferences?> get() = state

    companion object {
        /** Makes prefs the holder's current settings. */
        fun publish(holder: SettingsHolder, prefs: Preferences) {
            holder.state.value = prefs
        }
    }
}
