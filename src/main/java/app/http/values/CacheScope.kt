package app.http.values

/** Something that keeps values by [AttributeKey]. */
interface CacheScope {
    fun containsKey(key: AttributeKey): Boolean

    fun get(key: AttributeKey): Any?

    fun keys(): Set<AttributeKey>

    fun put(key: AttributeKey, value: Any)

    fun isEmpty(): Boolean
}
