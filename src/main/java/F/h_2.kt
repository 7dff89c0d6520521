package F

/** Checks of the names in the AWS configuration files. */
object h_2 {
    /** A valid key or section name: letters, digits and _ - / . % @ : + only, at least one. */
    @JvmStatic
    fun n(name: String): Boolean = name.isNotEmpty() && name.all { it.isLetterOrDigit() || it in "_-/.%@:+" }
}
