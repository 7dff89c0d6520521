package app.http.values

/** A map of keys to lists of values that grows by whole lists. */
class ValueMap {
    private val entries = LinkedHashMap<Any?, MutableList<Any?>>()

    /** Adds [values] to the list of [key]. */
    fun putValues(key: Any?, values: List<*>?) {
        entries.getOrPut(key) { ArrayList() }.addAll(values.orEmpty())
    }

    fun size(): Int = entries.size

    fun entrySet(): Set<Map.Entry<Any?, List<Any?>>> = entries.entries
}

/** The frozen form of a ValueMap. */
class ImmutableValues(@JvmField val values: Map<Any?, List<Any?>>)
