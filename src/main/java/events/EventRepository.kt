/*
 * Writes socket events to Room's Event table, each call in its own suspending write transaction.
 * new inserts a full row and replaces any conflicting row; update sets only the status of the row
 * that matches both id and name.
 */
package events

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

/** The Event table: each socket message with its status (7 once the platform has acknowledged it). */
class EventRepository(private val database: RoomDatabase) {

    suspend fun new(id: String, name: String, status: Int, rawCommand: String) {
        // false and true ask for a writer connection inside a transaction.
        performSuspending(database, false, true) { connection ->
            connection.prepare("INSERT OR REPLACE INTO `Event` (`id`,`name`,`rawCommand`,`status`,`type`) VALUES (?,?,?,?,?)").use {
                it.bindText(1, id)
                it.bindText(2, name)
                it.bindText(3, rawCommand)
                it.bindLong(4, status.toLong())
                // type is always written as 0.
                it.bindLong(5, 0L)
                it.step()
            }
        }
    }

    suspend fun update(id: String, name: String, status: Int) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE `Event` SET `status` = ? WHERE `id` = ? AND `name` = ?").use {
                it.bindLong(1, status.toLong())
                it.bindText(2, id)
                it.bindText(3, name)
                it.step()
            }
        }
    }
}
