/*
 * Holds a string with its content type and encodes it once at construction, with the type's
 * charset or UTF-8 when it has none; that one array serves as both the bytes and the length.
 */
package app.content

import app.http.ContentType
import app.http.util.charset
import app.io.toBytes
import kotlin.text.Charsets

class TextContent(val text: String, override val contentType: ContentType) : BaseContent() {
    val bytes: ByteArray

    init {
        val charset = contentType.charset()
        val bytes = this.text.toBytes(charset ?: Charsets.UTF_8)
        this.bytes = bytes
    }

    override val contentLength: Long
        get() {
            val length = bytes.size.toLong()
            return length
        }

    override fun bytes(): ByteArray {
        return bytes
    }

    override fun toString(): String {
        // The preview keeps only the first 30 characters of the text.
        var msg = "TextContent[" + this.contentType + "] \"" + this.text.take(30) + '\"'
        return msg
    }
}
