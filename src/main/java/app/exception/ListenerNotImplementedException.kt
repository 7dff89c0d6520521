package app.exception

/** A screen was hosted by a parent that lacks the listener it reports to. */
class ListenerNotImplementedException(message: String) : RuntimeException(message)
