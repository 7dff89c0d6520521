package strings

/** Whole numbers read from text. */
object IntParser {
    /** The number [text] holds ("2" gives 2), or null when it holds none. */
    @JvmStatic
    fun parseInt(text: String?): Int? = text?.trim()?.toIntOrNull()
}
