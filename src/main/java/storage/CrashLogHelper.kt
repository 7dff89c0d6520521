package storage

/** The Event DAO under the name the database's converter map lists. */
typealias CrashLogHelper = app.events.dao.EventDao
