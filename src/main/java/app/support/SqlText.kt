package app.support

/** The text of a SQL statement being built. */
object Closer {
    @JvmStatic
    fun startBuilder(start: String): StringBuilder = StringBuilder(start)
}

/** The "?" placeholders of a statement's IN list. */
object PlaceholderUtil {
    /** Appends [count] placeholders separated by commas ("?,?,?"). */
    @JvmStatic
    fun appendPlaceholders(count: Int, builder: StringBuilder) {
        for (i in 0 until count) {
            if (i > 0) builder.append(',')
            builder.append('?')
        }
    }
}
