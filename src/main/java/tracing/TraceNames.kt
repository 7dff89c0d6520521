package tracing

/** Trace section names: the platform takes at most 127 characters. */
object TraceNames {
    private const val MAX_LENGTH = 127

    fun truncate(label: String): String = if (label.length <= MAX_LENGTH) label else label.substring(0, MAX_LENGTH)
}
