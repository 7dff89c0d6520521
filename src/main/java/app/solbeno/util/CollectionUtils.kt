package app.solbeno.util

/** Collection helpers of the list formatters. */
object CollectionUtils {
    /** The item at [index] of [items], or null when the list is shorter. */
    @JvmStatic
    fun <T> elementAt(index: Int, items: List<T>): T? = items.getOrNull(index)
}
