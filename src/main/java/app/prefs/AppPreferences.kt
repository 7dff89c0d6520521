package app.prefs

/** The app's settings store, under the name these callers import. */
typealias AppPreferences = app.media.ApiClient
