package di

/** Where a screen finds the app's dependency graph. */
typealias ContextUtils = app.di.ContextUtils
