package app.dispatch

/** The platform socket, under the name the forms view models use. */
typealias CommandSender = socket.CommandSender
