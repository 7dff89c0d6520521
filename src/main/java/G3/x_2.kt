package G3

import java.time.Instant
import java.time.format.DateTimeFormatter

/** Text forms of a moment in time. */
enum class x_2(private val formatter: DateTimeFormatter) {
    ISO_8601(DateTimeFormatter.ISO_INSTANT),
    RFC_5322(DateTimeFormatter.RFC_1123_DATE_TIME.withZone(java.time.ZoneOffset.UTC));

    fun format(instant: Instant): String = formatter.format(instant)
}
