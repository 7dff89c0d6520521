package uf

/** Kotlin's string helpers under the name these callers use. */
object v_2 {
    /** String.startsWith(prefix, ignoreCase). */
    @JvmStatic
    fun S(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}
