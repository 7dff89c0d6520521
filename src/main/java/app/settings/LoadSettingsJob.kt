/*
 * After a 500 ms pause, this emits SettingsFragment.SETTINGS_ITEMS on the fragment's events, with
 * each item's state and value taken from default preferences. If the fragment has no context, the
 * list is emitted unchanged.
 */
package app.settings

import app.support.defaultPreferences
import kotlinx.coroutines.delay

class LoadSettingsJob(private val fragment: SettingsFragment) {

    suspend operator fun invoke() {
        delay(500)

        // Emit the menu items with their stored state and value
        fragment.events.emit(
            SettingsFragment.SETTINGS_ITEMS.let { current ->
                fragment.context?.let { context ->
                    current.map {
                        // These are the keys SettingChangeHandler writes. For example, an id named
                        // Foo reads setting_state_Foo.
                        val prefsKey = "setting_state_${it.id.name}"
                        val index = try {
                            // A missing key falls back to the item's own state, and so does a
                            // value stored with another type, because getInt throws and the catch
                            // below returns it.state.
                            defaultPreferences(context).getInt(prefsKey, it.state)
                        } catch (e: Exception) {
                            it.state
                        }

                        val valueKey = "setting_value_${it.id.name}"
                        // A missing or unreadable value keeps the default
                        val settingValue = try {
                            defaultPreferences(context).getString(valueKey, it.value) ?: it.value
                        } catch (e: Exception) {
                            it.value
                        }

                        it.copy(state = index, value = settingValue)
                    }
                } ?: current
            }
        )
    }

}
