package Se

/** A name (of an annotation argument or enum entry); [b] is its text. */
class g_2(private val text: String) {
    fun b(): String = text
    override fun toString(): String = text
}

/** The id of a class: its package and its name inside the package. */
data class b_2(val packageName: String, val relativeName: String)
