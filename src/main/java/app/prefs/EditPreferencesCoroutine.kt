/*
 * Wraps a suspending edit block as a function value: it runs the block on the given preferences,
 * sets the AtomicBoolean reached through the result's b.b to true, and returns that same result
 * object.
 */
package app.prefs

import androidx.datastore.preferences.core.MutablePreferences
import java.util.concurrent.atomic.AtomicBoolean

internal class EditPreferencesCoroutine(
    private val block: suspend (MutablePreferences) -> MutablePreferences
) : suspend (MutablePreferences) -> MutablePreferences {

    override suspend fun invoke(preferences: MutablePreferences): MutablePreferences {
        val mutablePreferences = block(preferences)
        // Freeze the result so it can no longer be modified
        (mutablePreferences.b.b as AtomicBoolean).set(true)
        return mutablePreferences
    }
}
