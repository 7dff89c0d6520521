package app.util

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The date texts of the device information: read from the platform's ISO text, shown as day/month/year and time. */
object DateFormats {
    private val shown: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")

    @JvmStatic
    fun parse(value: String): LocalDateTime = LocalDateTime.parse(value.trim().removeSuffix("Z").replace(' ', 'T'))

    @JvmStatic
    fun format(value: LocalDateTime): String = shown.format(value)
}
