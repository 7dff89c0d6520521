/*
 * Immutable record that pairs a command string with its nomenclature and key.
 */
package command

data class Command(
    val nomenclature: String,
    val key: String,
    val command: String
)
