/*
 * Holds name, address, order, date, coordinates, status and group in one value; type defaults to
 * 5.
 */
package app.activity.model

/**
 * Because group has no default yet comes after the defaulted type and position, leaving those two
 * out requires named arguments.
 */
data class ActivityMapUi(
    override val id: Long,
    val name: String,
    override val address: String,
    override val order: Long,
    val assignedDate: String,
    val latitude: Double,
    val longitude: Double,
    val status: Int,
    override val type: Int = 5,
    val position: Int = 0,
    val group: Long
    ) : ClickListenerAdapter
