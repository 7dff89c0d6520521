package app.io

import java.nio.charset.Charset

/** The string encoded with the given charset. */
fun String.toBytes(charset: Charset): ByteArray = toByteArray(charset)
