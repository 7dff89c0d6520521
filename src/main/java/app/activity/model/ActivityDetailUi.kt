/*
 * Bundles name, address, order, date, observation and coordinates into one value; its type
 * defaults to 2.
 */
package app.activity.model

data class ActivityDetailUi(
    override val id: Long,
    val name: String,
    override val address: String,
    override val order: Long,
    val assignedDate: String,
    val observation: String,
    val latitude: Double,
    val longitude: Double,
    override val type: Int = 2
    ) : ClickListenerAdapter
