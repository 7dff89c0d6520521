package common

import com.google.common.base.Strings
import java.util.Collections

/** Sizing and message helpers of the collection code. */
object ErrorLogger {
    /** A hash map capacity that holds [expectedSize] entries without growing (load factor 0.75). */
    @JvmStatic
    fun newHashMapCapacity(expectedSize: Int): Int =
        if (expectedSize < 3) expectedSize + 1 else (expectedSize / 0.75f + 1f).toInt()

    /** [template] with each %s replaced by the next argument (extra arguments are appended in brackets). */
    @JvmStatic
    fun format(template: String, vararg args: Any?): String = Strings.lenientFormat(template, *args)
}

object CollectionUtils {
    /** An unmodifiable copy of [list] (empty for null). */
    @JvmStatic
    fun toImmutableList(list: List<*>?): List<Any?> = Collections.unmodifiableList(ArrayList<Any?>(list ?: emptyList<Any?>()))
}

object MapUtils {
    @JvmStatic
    fun <K, V> toUnmodifiable(map: Map<K, V>): Map<K, V> = Collections.unmodifiableMap(map)
}
