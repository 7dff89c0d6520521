package app.dispatch

import androidx.lifecycle.ViewModel
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.event.EventUi
import dispatchers.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The event log (table Event: the platform's socket messages and the steps of the form uploads),
 * newest first; built by the dependency graph. [todayOnly] keeps the entries of today alone.
 */
class GatherViewModel(val dispatcher: AppDispatchers, private val database: RoomDatabase) : ViewModel() {

    private val entries = MutableStateFlow<List<EventUi>?>(null)

    /** The entries the screen shows. */
    val events: Flow<List<EventUi>> = entries.filterNotNull()

    @Volatile
    var todayOnly = true

    /** Reads the entries again, with the current filter. */
    suspend fun loadEvents() {
        val today = LocalDate.now()
        // Upload steps are keyed "yyyy-MM-dd HH:mm:ss_...", socket messages by their "yyMMdd..." time.
        val prefixes = if (todayOnly) listOf(today.toString(), today.format(DateTimeFormatter.ofPattern("yyMMdd"))) else null
        entries.value = performSuspending(database, true, false) { connection ->
            val sql = if (prefixes == null) {
                "SELECT `id`, `name`, `rawCommand`, `status`, `type` FROM `Event` ORDER BY `id` DESC LIMIT 500"
            } else {
                "SELECT `id`, `name`, `rawCommand`, `status`, `type` FROM `Event` WHERE `id` LIKE ? OR `id` LIKE ? ORDER BY `id` DESC LIMIT 500"
            }
            connection.prepare(sql).use { statement ->
                prefixes?.forEachIndexed { index, prefix -> statement.bindText(index + 1, "$prefix%") }
                val rows = ArrayList<EventUi>()
                while (statement.step()) {
                    rows.add(
                        EventUi(
                            logType = statement.getLong(4).toInt(),
                            actionCode = statement.getLong(3).toInt(),
                            activityCode = statement.getText(0),
                            rowId = statement.getText(1),
                            data = statement.getText(2),
                        )
                    )
                }
                rows
            }
        }
    }
}
