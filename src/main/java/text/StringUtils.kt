package text

/** Text helpers of the lists. */
object StringUtils {
    /** A localized date text in plain form (see [normalize]). */
    @JvmStatic
    fun formatText(value: String): String = value.normalize()
}
