package command

/** The platform's socket command channel, under the name these callers import. */
typealias CommandSender = socket.CommandSender
