/*
 * Immutable record of a folio, its form and sync time, with optional activity details.
 */
package app.folio.model

import java.time.LocalDateTime

data class FolioEntity(
    val folio: String,
    val idForm: Int,
    val formName: String,
    val dateSync: LocalDateTime,
    val serviceInfo: ActivityInfoEntity?,
)
