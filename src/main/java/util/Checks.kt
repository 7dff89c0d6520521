package util

/** Argument and state checks. */
object Checks {
    /** Throws IllegalStateException with [message] when [condition] does not hold. */
    @JvmStatic
    fun checkState(message: String?, condition: Boolean) {
        check(condition) { message ?: "Illegal state" }
    }
}
