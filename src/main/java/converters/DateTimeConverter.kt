package converters

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Room type converter for the date columns: a LocalDateTime is stored as ISO text with milliseconds
 * (2024-05-01T13:45:00.000), which sorts and compares as text in date order. The DAOs build one
 * instance each (the int they pass selects nothing); the generated code calls the companion forms.
 */
class DateTimeConverter @JvmOverloads constructor(val kind: Int = 0) {

    fun fromDateTime(value: LocalDateTime): String = format(value)

    fun toDateTime(value: String): LocalDateTime = parse(value)

    fun toLocalDateTime(value: String): LocalDateTime = parse(value)

    fun parse(value: String): LocalDateTime = Companion.parse(value)

    companion object {
        private val storedFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")

        /** The stored text of [value]. */
        fun format(value: LocalDateTime): String = value.format(storedFormat)

        /** Reads stored text back; any ISO local date-time is accepted. */
        fun parse(value: String): LocalDateTime = LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)

        fun fromLocalDateTime(value: LocalDateTime): String = format(value)

        fun fromDateTime(value: LocalDateTime): String = format(value)

        fun toDbValue(value: LocalDateTime): String = format(value)

        fun fromString(value: String): LocalDateTime = parse(value)

        fun toDateTime(value: String): LocalDateTime = parse(value)

        fun toLocalDateTime(value: String): LocalDateTime = parse(value)

        fun fromDbValue(value: String): LocalDateTime = parse(value)

        fun parseDateTime(value: String): LocalDateTime = parse(value)
    }
}
