package tellatra

/** The Command (offline queue) DAO under the name the database's getter declares. */
typealias CodeDao = app.command.data.CommandDao
