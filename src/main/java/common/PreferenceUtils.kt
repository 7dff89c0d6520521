package common

/** The app's settings file under the name these callers import. */
typealias PreferenceUtils = app.support.ContextPrefs
