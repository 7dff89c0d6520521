package K0

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/** A key of a preferences store. */
typealias g_2 = Preferences.Key<*>

/** An editable preferences snapshot: d sets a key's value, or removes the key for null. */
class b_2(val preferences: MutablePreferences) {
    fun d(key: g_2, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        if (value == null) preferences.remove(key) else preferences[key as Preferences.Key<Any>] = value
    }
}
