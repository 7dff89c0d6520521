package dates

import app.runtime.CursorUtil
import java.time.LocalDateTime

/** The date as the platform reads it in socket commands (yyyy-MM-dd HH:mm:ss). */
fun formatDate(date: LocalDateTime): String = CursorUtil.formatDate(date)
