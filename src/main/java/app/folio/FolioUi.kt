package app.folio

/**
 * Display values for one folio, tied to its activity by activityId.
 */
data class FolioUi(
    val folio: String,
    val formName: String,
    val date: String,
    val activityId: Int,
    val activityTitle: String,
    val externalId: String
)
