package app.activitylog

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.event.EventUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The event log of the form upload (table Event) and the count of forms waiting to be sent. */
class ActivityLogSource(private val database: RoomDatabase) {

    private val pending = MutableStateFlow(0)

    /** How many captured forms wait for their upload. */
    val pendingCount: StateFlow<Int> get() = pending

    suspend fun saveEntry(entry: EventUi) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("INSERT OR REPLACE INTO `Event` (`id`,`name`,`rawCommand`,`status`,`type`) VALUES (?,?,?,?,?)").use {
                it.bindText(1, entry.activityCode)
                it.bindText(2, entry.rowId)
                it.bindText(3, entry.data)
                it.bindLong(4, entry.actionCode.toLong())
                it.bindLong(5, entry.logType.toLong())
                it.step()
            }
        }
    }

    fun update(count: Int) {
        pending.value = count
    }
}
