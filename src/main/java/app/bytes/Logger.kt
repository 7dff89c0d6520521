package app.bytes

/** The app's log under the name the chat repository uses. */
typealias Logger = logging.Logger
