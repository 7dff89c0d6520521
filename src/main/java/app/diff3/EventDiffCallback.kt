/*
 * Compares event rows for DiffUtil: rows match by eventId, and a status change is flagged with a
 * payload so that row can update in part.
 */
package app.diff3

import androidx.recyclerview.widget.DiffUtil
import app.event.EventUi

object EventDiffCallback : DiffUtil.ItemCallback<EventUi>() {

    override fun areItemsTheSame(
        oldItem: EventUi,
        newItem: EventUi
    ): Boolean = oldItem.eventId == newItem.eventId

    override fun areContentsTheSame(
        oldItem: EventUi,
        newItem: EventUi
    ): Boolean {
        // Only status is compared here, so a change to any other field does not rebind the row.
        return oldItem.eventId == newItem.eventId &&
                oldItem.status == newItem.status
    }

    override fun getChangePayload(
        oldItem: EventUi,
        newItem: EventUi
    ): Any? {
        return if (oldItem.status != newItem.status)
            "event_status_change"
        else null
    }
}
