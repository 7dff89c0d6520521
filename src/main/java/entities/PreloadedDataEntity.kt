/*
 * Immutable record pairing a profile and form id with a name and last-update time.
 */
package entities

import java.time.LocalDateTime

data class PreloadedDataEntity(
    val profileId: Long,
    val name: String,
    val formId: Long,
    val lastUpdate: LocalDateTime,
)
