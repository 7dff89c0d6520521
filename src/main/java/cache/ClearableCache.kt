package cache

/** A cache that can be emptied. */
fun interface ClearableCache {
    fun clear()
}
