/*
 * Adds a TagUi list, a group number and an isGrouped flag to name, address and date; type defaults
 * to 1.
 */
package app.activity.model

data class MainActivityUi(
    override val id: Long,
    val name: String,
    override val address: String,
    override val order: Long,
    val assignedDate: String,
    val tags: List<TagUi>,
    val group: Long,
    val isGrouped: Boolean,
    override val type: Int = 1
    ) : ClickListenerAdapter
