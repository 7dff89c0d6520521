package app.command.data

/** The Command (offline queue) DAO under the name the command poller and the database's getter use. */
typealias CommandDao = commands.CommandRepository
