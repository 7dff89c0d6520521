package message

/** The Event DAO under the name the database's getter declares. */
typealias MessageDao = app.events.dao.EventDao
