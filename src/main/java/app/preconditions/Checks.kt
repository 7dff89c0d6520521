/*
 * Throws IllegalArgumentException through require, or IllegalStateException through check,
 * carrying the given message.
 */
package app.preconditions

/** Argument and state checks of the camera code. */
object Checks {
    @JvmStatic
    fun checkInRange(name: String, value: Int, lower: Int, upper: Int): Int {
        // Both bounds are inclusive: value 5 with range 0..4 fails as too high.
        require(value in lower..upper) { "$name is out of range of [$lower, $upper] (too ${if (value < lower) "low" else "high"})" }
        return value
    }

    @JvmStatic
    fun checkArgument(message: String, condition: Boolean) = require(condition) { message }

    @JvmStatic
    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}
