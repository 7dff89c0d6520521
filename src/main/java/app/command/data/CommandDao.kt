package app.command.data

import androidx.room.RoomDatabase

/** Room DAO of table Command: the socket commands kept while the device is offline. */
class CommandDao(val database: RoomDatabase)
