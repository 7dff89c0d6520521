package app.navigation

/** The dependency-graph and keyboard helpers, under the name these callers import. */
typealias ContextUtils = app.util.ContextUtils
