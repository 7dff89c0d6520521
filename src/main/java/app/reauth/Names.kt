package app.reauth

/** The app's log under the name this package uses. */
typealias LoggerHelper = logging.Logger

/** The shared collector under the name this package uses. */
typealias ChatListCollector = app.forms.scan.ChatListCollector
