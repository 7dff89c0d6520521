package uf

import java.nio.charset.Charset

/** The charsets that HTTP texts are encoded in: [a] UTF-8, [d] ISO-8859-1 (basic credentials). */
object a_2 {
    @JvmField
    val a: Charset = Charsets.UTF_8

    @JvmField
    val d: Charset = Charsets.ISO_8859_1
}
