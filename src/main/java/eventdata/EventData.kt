package eventdata

/** One key/value entry of a log event. */
data class KeyValue(val key: String, val value: Any?)

/** The levels of a log event, the most severe first. */
enum class Severity { ERROR, WARN, INFO, DEBUG, TRACE }
