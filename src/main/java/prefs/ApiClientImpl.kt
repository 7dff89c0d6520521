package prefs

/** The app's settings store under the name AppService casts it to. */
typealias ApiClientImpl = app.media.AppContextHolder
