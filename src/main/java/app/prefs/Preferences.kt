package app.prefs

/**
 * A snapshot of a settings store: values by key. A frozen snapshot (one handed out by the store)
 * refuses changes; an editable copy is made from its snapshot().
 */
class Preferences(val preferencesMap: MutableMap<PreferenceKey, Any>, private var frozen: Boolean) {

    /** The values at this moment, as a map that later edits leave unchanged. */
    fun snapshot(): Map<PreferenceKey, Any> = LinkedHashMap(preferencesMap)

    /** Checks that this snapshot may still be changed. */
    fun markDirty() {
        check(!frozen) { "Do mutate preferences once returned to DataStore." }
    }

    fun freeze() {
        frozen = true
    }

    operator fun get(key: PreferenceKey): Any? = preferencesMap[key]

    operator fun set(key: PreferenceKey, value: Any) {
        markDirty()
        preferencesMap[key] = value
    }
}

/** The name of one setting. */
data class PreferenceKey(val name: String) {
    override fun toString(): String = name
}
