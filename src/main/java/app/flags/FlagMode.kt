package app.flags

/**
 * The four known modes a [Flag] can contain, with the masks of smithy-kotlin's LogMode: request (1),
 * request with body (3), response (4), response with body (12).
 */
object FlagMode {
    @JvmField
    val FIRST: Flag = Mode(0x01, "FIRST")

    @JvmField
    val SECOND: Flag = Mode(0x03, "SECOND")

    @JvmField
    val THIRD: Flag = Mode(0x04, "THIRD")

    @JvmField
    val FOURTH: Flag = Mode(0x0C, "FOURTH")

    private class Mode(bits: Int, private val name: String) : Flag(bits) {
        override fun toString(): String = name
    }
}
