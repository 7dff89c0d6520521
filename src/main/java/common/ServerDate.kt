package common

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The date as the platform's sync endpoints read it: ISO local date-time to the second (2024-01-31T13:45:00). */
fun LocalDateTime.toServerDate(): String = format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
