package app.events.dao

import androidx.room.RoomDatabase

/** Room DAO of table Event: the platform commands received and the state of their handling. */
class EventDao(val database: RoomDatabase)
