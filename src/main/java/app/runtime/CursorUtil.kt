package app.runtime

import androidx.sqlite.SQLiteStatement
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Static helpers for statement columns and the date texts of socket keys, logs and server fields. */
object CursorUtil {
    private val keyFormat = DateTimeFormatter.ofPattern("yyMMddHHmmss", Locale.US)
    private val serverFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)

    /** Index of column [name] in the statement's result, or -1 (Room's own lookup). */
    @JvmStatic
    fun getColumnIndex(statement: SQLiteStatement, name: String): Int =
        androidx.room.util.getColumnIndex(statement, name)

    /** The current UTC time as yyMMddHHmmss: the date of a socket acknowledgement. */
    @JvmStatic
    fun timestamp(): String = LocalDateTime.now(ZoneOffset.UTC).format(keyFormat)

    private var lastUniqueKey = ""

    /**
     * A socket message key: the UTC time to the second, a second past the last key when that one
     * is as late, so no two messages of this process share a key. A message's record takes its
     * key once and keeps it while the message is sent, queued, logged and acknowledged.
     */
    @JvmStatic
    @Synchronized
    fun unique_k_key(): String {
        var time = LocalDateTime.now(ZoneOffset.UTC)
        while (time.format(keyFormat) <= lastUniqueKey) time = time.plusSeconds(1)
        lastUniqueKey = time.format(keyFormat)
        return lastUniqueKey
    }

    /** The start of an id when a capture has no start date: the current time as yyMMddHHmmss. */
    @JvmStatic
    fun defaultPrefix(): String = LocalDateTime.now().format(keyFormat)

    /** The local time as the server reads it (yyyy-MM-dd HH:mm:ss). */
    @JvmStatic
    fun currentDate(): String = LocalDateTime.now().format(serverFormat)

    @JvmStatic
    fun format(date: LocalDateTime): String = date.format(serverFormat)

    @JvmStatic
    fun formatDate(date: LocalDateTime): String = date.format(serverFormat)

    @JvmStatic
    fun formatTime(date: LocalDateTime): String = date.format(serverFormat)

    /** Reads a platform date (yyMMddHHmmss, yyyy-MM-dd HH:mm:ss or ISO); null when it is none of these. */
    @JvmStatic
    fun parseDateTime(text: String?): LocalDateTime? {
        val value = text?.trim() ?: return null
        for (format in listOf(keyFormat, serverFormat, DateTimeFormatter.ISO_LOCAL_DATE_TIME)) {
            try {
                return LocalDateTime.parse(value, format)
            } catch (e: Exception) {
                // try the next format
            }
        }
        return null
    }
}
