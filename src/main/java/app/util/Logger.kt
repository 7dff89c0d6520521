package app.util

/** The app's log under the name these callers import. */
typealias Logger = logging.Logger
