package runtime

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The date as text for the platform: yyyy-MM-dd HH:mm:ss. */
fun LocalDateTime.toDateString(): String = format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
