package app.activity.model

/**
 * A row of the activity lists and map cards: [type] picks its view type (1 assigned, 2 detail,
 * 3 pending, 4 completed, 5 map card).
 */
interface ClickListenerAdapter {
    val id: Long
    val address: String
    val order: Long
    val type: Int
}

/** What a list hands to its screen when a row is clicked. */
typealias ActivityRequest = ClickListenerAdapter

/** An assigned activity as the lists show it. */
typealias ActivityUi = MainActivityUi

/** A tag of an activity (its text). */
typealias TagUi = String

/** A point of a folio or an activity. */
data class LocationUi(
    val latitude: Double,
    val longitude: Double,
)
