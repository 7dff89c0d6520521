package app.runtime

import java.text.Normalizer
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** How the evidence list writes a photo's date (SubmissionRepository), e.g. "5 mar. 2024 14:07:09". */
val evidenceDateFormat: DateTimeFormatter =
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(Locale("es", "MX"))

/** The evidence date text as epoch milliseconds (local time zone); 0 when it isn't such a date. */
fun String.toEpochMillis(): Long {
    val text = Normalizer.normalize(this, Normalizer.Form.NFKC)
    val date = runCatching { LocalDateTime.parse(text, evidenceDateFormat) }.getOrNull()
        ?: CursorUtil.parseDateTime(text)
        ?: return 0L
    return date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}

/** Epoch milliseconds as local date and time. */
fun Long.toLocalDateTime(): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())

/** The moment an evidence date text names, in epoch milliseconds (the calendar marks its day). */
fun String.parseTimestamp(): Long = toEpochMillis()
