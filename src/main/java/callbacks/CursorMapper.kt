package callbacks

import android.database.Cursor
import metrics.MetricsBuilder

/**
 * Reads a cursor of the event store. Kind 11 reads log_event_dropped rows (log source, reason,
 * count), groups them by log source into the map and builds the metrics report.
 */
class CursorMapper(
    private val store: Any?,
    private val bySource: MutableMap<Any, Any>,
    private val builder: MetricsBuilder,
    private val kind: Int,
) : (Cursor) -> Any? {
    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            val source = cursor.getString(0)
            @Suppress("UNCHECKED_CAST")
            val drops = bySource.getOrPut(source) { ArrayList<Pair<Int, Long>>() } as MutableList<Pair<Int, Long>>
            drops.add(cursor.getInt(1) to cursor.getLong(2))
        }
        builder.logSourceMetrics = bySource.entries.map { it.key to it.value }.toMutableList()
        return builder.build()
    }
}
