package cache

/** The process's icon cache under the name the service clears. */
typealias ImageCache = BitmapCache
