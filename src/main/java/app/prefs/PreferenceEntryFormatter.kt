/*
 * Renders one preference entry as an indented "name = value" line for a text dump of the
 * preferences.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences

internal object PreferenceEntryFormatter : Function1<Map.Entry<Preferences.Key<*>?, Any?>, CharSequence> {

    override fun invoke(entry: Map.Entry<Preferences.Key<*>?, Any?>): String {
        val value = entry.value
        // Arrays otherwise print only as an identity string, so their bytes are listed, e.g. bytes
        // 1 and 2 give "  name = 1, 2".
        val formattedValue = if (value is ByteArray) {
            value.joinToString(prefix = "", postfix = "", separator = ", ")
        } else {
            "$value"
        }
        return "  " + (entry.key as Preferences.Key<*>).name + " = " + formattedValue
    }
}
