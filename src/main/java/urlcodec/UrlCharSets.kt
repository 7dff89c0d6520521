package urlcodec

/** The bytes a URL may carry as they are (RFC 3986), and the percent-encoding of the others. */
object UrlCharSets {
    val unreserved: Set<Byte> = (('a'..'z') + ('A'..'Z') + ('0'..'9') + listOf('-', '.', '_', '~')).map { it.code.toByte() }.toSet()

    val reserved: Set<Byte> = ":/?#[]@!$&'()*+,;=".map { it.code.toByte() }.toSet()

    /** "%XX" with the byte's two upper-case hex digits. */
    fun percentEncode(byte: Byte): String = "%" + "%02X".format(byte.toInt() and 0xFF)
}
