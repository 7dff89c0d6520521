/*
 * Holds one command entry as three strings: a nomenclature, a key and the command text.
 */
package app.commands

data class Command(
    val nomenclature: String,
    val key: String,
    val command: String
)
