package platform

/** A row of the Command table (a device message kept until it can be sent). */
typealias Command = app.commands.Command
