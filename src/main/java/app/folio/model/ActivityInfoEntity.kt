/*
 * Immutable record of an activity with a numeric id, title and external id.
 */
package app.folio.model

data class ActivityInfoEntity(
    val id: Int,
    val title: String,
    val externalId: String,
)
