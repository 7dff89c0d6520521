package util

/** Room's placeholder helper under the name the DAOs use. */
object PlaceholderUtil {
    /** Appends [count] comma-separated "?" to [builder]. */
    @JvmStatic
    fun appendPlaceholders(count: Int, builder: StringBuilder) = androidx.room.util.appendPlaceholders(builder, count)
}
