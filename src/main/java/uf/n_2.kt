package uf

/** Kotlin's text helpers under their shortened name: h0 is isBlank. */
object n_2 {
    @JvmStatic
    fun h0(text: CharSequence): Boolean = text.isBlank()
}
