package app.events.dao

/** The Event DAO under the name the database's getters use. */
typealias EventDao = events.EventRepository
