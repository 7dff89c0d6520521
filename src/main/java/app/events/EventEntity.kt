/*
 * Plain event record with an id, name, raw command text, and integer status and type.
 */
package app.events

data class EventEntity(
    val id: String,
    val name: String,
    val rawCommand: String,
    val status: Int,
    val type: Int
)
