package app.http.util

import app.http.ContentType
import java.nio.charset.Charset
import io.ktor.http.charset as ktorCharset

/** The charset parameter of the content type, or null when it has none (or an unknown one). */
fun ContentType.charset(): Charset? = ktorCharset()
