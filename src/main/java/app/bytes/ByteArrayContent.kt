/*
 * Wraps a byte array as a repeatable body source sized by its length.
 */
package app.bytes

import app.body.BodySource

class ByteArrayContent(val bytes: ByteArray) : BodySource() {
    val length = bytes.size.toLong()

    override fun getContentLength(): Long = length

    override fun isRepeatable(): Boolean = true
}
