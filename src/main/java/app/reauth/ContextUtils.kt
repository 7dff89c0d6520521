package app.reauth

/** Where a screen finds the app's dependency graph, under the name this package uses. */
typealias ContextUtils = app.util.ContextUtils
