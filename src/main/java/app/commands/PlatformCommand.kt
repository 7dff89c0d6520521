/*
 * Carries a command code with its nomenclature, date and message; isKnownCommand is true only for
 * the five listed codes, matched exactly and case-sensitively.
 */
package app.commands

data class PlatformCommand(
    val nomenclature: String,
    val command: String,
    val date: String,
    val message: String
) {
    val isKnownCommand: Boolean
        get() = when (command) {
            "FBP", "ACTF", "ACTSER", "MSJINDV", "ACTBLEWL" -> true
            else -> false
        }
}
