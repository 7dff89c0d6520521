package app.time.parse

import io.ktor.http.ContentType

/**
 * Parsing helpers.
 */
object ContinuationUtils {
    /** The content type of a Content-Type header value. */
    @JvmStatic
    fun parseMediaType(value: String): ContentType = ContentType.parse(value)
}
