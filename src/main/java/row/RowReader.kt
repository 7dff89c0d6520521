package row

/** The Event DAO under the name the database's getter declares. */
typealias RowReader = app.events.dao.EventDao
