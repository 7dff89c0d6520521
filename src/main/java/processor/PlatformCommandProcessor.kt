package processor

/** Runs an incoming platform command and gives the device's acknowledgement: the app's CommandHandler. */
typealias PlatformCommandProcessor = device.command.CommandHandler
