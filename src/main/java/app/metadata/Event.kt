package app.metadata

/** A non-fatal event of a session: its id, the time in seconds and the custom keys. */
data class Event(val sessionId: String, val timestamp: Long, val customKeys: Map<*, *>)

/** Values kept with a crash report. */
object StringUtils {
    /** [value] trimmed and cut to [maxLength] characters; null stays null. */
    fun sanitize(maxLength: Int, value: String?): String? {
        val trimmed = value?.trim() ?: return null
        return if (trimmed.length > maxLength) trimmed.substring(0, maxLength) else trimmed
    }
}
