package app.activity.entity

/** Id, group and order of a pending activity (a partial row of table Activity). */
data class ActivityOrder(
    val id: Long,
    val group: Long,
    val order: Long,
)
