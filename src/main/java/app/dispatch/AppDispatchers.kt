package app.dispatch

/** The app's dispatchers under the name these callers import. */
typealias AppDispatchers = dispatchers.AppDispatchers
