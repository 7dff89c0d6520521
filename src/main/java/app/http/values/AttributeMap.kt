package app.http.values

import java.util.concurrent.ConcurrentHashMap

/** Values by key, safe to use from several threads. */
class AttributeMap {
    val map: MutableMap<AttributeKey, Any> = ConcurrentHashMap()

    fun containsKey(key: AttributeKey): Boolean = map.containsKey(key)

    fun get(key: AttributeKey): Any? = map[key]

    fun put(key: AttributeKey, value: Any) {
        map[key] = value
    }
}
