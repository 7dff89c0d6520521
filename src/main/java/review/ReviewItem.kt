package review

/**
 * A reviewed capture: its key and whether the platform rejected it.
 */
interface ReviewItem {
    val key: String
    val rejected: Boolean
}

/** The captured sub-forms of the review lists (SettingsAdapter's rows). */
typealias ReviewEntry = app.forms.model.CapturedSubFormUi
