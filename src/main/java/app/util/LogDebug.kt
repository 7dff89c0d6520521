package app.util

/** Writes a debug line to the app's log. */
fun logDebug(message: Any?) = logging.Logger.debug(message)
