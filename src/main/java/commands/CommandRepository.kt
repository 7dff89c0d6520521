/*
 * Stores, removes and lists the messages of the Command table with raw SQL statements run on the
 * Room database's connection. new and delete run as writes in a transaction, and getAll as a
 * read-only query without one. A row stays until delete is called with its name and key, so getAll
 * returns every message not yet removed.
 */
package commands

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.commands.Command

/** The Command table: device messages kept (by name and key) until they reach the platform. */
class CommandRepository(private val database: RoomDatabase) {

    suspend fun new(command: Command) {
        // INSERT OR REPLACE swaps out an existing row that clashes on a unique column instead of
        // failing.
        performSuspending(database, false, true) { connection ->
            connection.prepare("INSERT OR REPLACE INTO `Command` (`nomenclature`,`key`,`command`) VALUES (?,?,?)").use {
                it.bindText(1, command.nomenclature)
                it.bindText(2, command.key)
                it.bindText(3, command.command)
                it.step()
            }
        }
    }

    /**
     * timeStamp is matched against the key column; no matching row means nothing is deleted.
     */
    suspend fun delete(nomenclature: String, timeStamp: String) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM `Command` WHERE `nomenclature` = ? AND `key` = ?").use {
                it.bindText(1, nomenclature)
                it.bindText(2, timeStamp)
                it.step()
            }
        }
    }

    /** Every kept message, oldest key first. */
    suspend fun getAll(): List<Command> = performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT `nomenclature`, `key`, `command` FROM `Command` ORDER BY `key`").use {
            val commands = mutableListOf<Command>()
            // The columns are read by position, in the order the SELECT names them.
            while (it.step()) commands.add(Command(it.getText(0), it.getText(1), it.getText(2)))
            commands
        }
    }
}
