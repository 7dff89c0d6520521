package app.util

/** Text edits of the control answers. */
object StringOps {
    /** text with every occurrence of old replaced by new. */
    @JvmStatic
    fun replace(text: String, old: String, new: String): String = text.replace(old, new)
}
