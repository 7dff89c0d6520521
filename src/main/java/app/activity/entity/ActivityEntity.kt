package app.activity.entity

import java.time.LocalDateTime

/**
 * Longitude precedes latitude here, so positional constructor calls must keep that order.
 */
data class ActivityEntity(
    val id: Long,
    val assignedDate: LocalDateTime,
    val group: Long,
    val longitude: Double,
    val latitude: Double,
    val creationDate: LocalDateTime,
    val order: Long,
    val activityStatus: Int,
    val platformActivityStatus: Int,
    val address: String,
    val internalId: String,
    val description: String,
    val name: String,
) {
    /** The id column under the name the mappers and adapters use. */
    val entityId: Long get() = id
}
