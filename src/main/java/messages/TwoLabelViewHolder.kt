package messages

import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoLabelRowBinding
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A chat message row (item_two_label_start, or item_two_label_end when built with the layout
 * marker): its text and its time.
 */
class TwoLabelViewHolder private constructor(val binding: TwoLabelRowBinding, val layoutType: Int) :
    RecyclerView.ViewHolder(binding.root) {

    constructor(binding: TwoLabelRowBinding) : this(binding, 0)

    /** The row of the other layout (item_two_label_end). */
    constructor(binding: TwoLabelRowBinding, @Suppress("UNUSED_PARAMETER") marker: Byte) : this(binding, 1)

    /** The message time [date] (epoch milliseconds) as the row shows it: day and time. */
    fun formatDate(date: Long): String =
        DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.getDefault())
            .format(Instant.ofEpochMilli(date).atZone(ZoneId.systemDefault()))
}
