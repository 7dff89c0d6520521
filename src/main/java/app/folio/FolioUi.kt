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
) {
    /** A folio of the activity [id] titled [activity] (the repository's names). */
    constructor(id: Int, folio: String, formName: String, date: String, activity: String, externalId: String) :
        this(folio, formName, date, id, activity, externalId)
}
