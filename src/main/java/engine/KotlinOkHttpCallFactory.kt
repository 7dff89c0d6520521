package engine

import io.ktor.http.HttpHeaders

/** How the HTTP engines hand request headers on. */
object KotlinOkHttpCallFactory {
    /** The date headers: each value goes out as a header of its own, never joined with others. */
    @JvmField
    val SINGLE_VALUED_HEADER_NAMES: Set<String> = setOf(
        HttpHeaders.Date, HttpHeaders.Expires, HttpHeaders.LastModified,
        HttpHeaders.IfModifiedSince, HttpHeaders.IfUnmodifiedSince
    )
}
