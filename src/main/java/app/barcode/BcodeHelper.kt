package app.barcode

/** Checks of the answers of code controls (type 9). */
object BcodeHelper {
    /** A code answer ("code" or "code@@format") is valid when it holds a code. */
    @JvmStatic
    fun isValid(value: String): Boolean = value.substringBefore("@@").isNotBlank()
}
