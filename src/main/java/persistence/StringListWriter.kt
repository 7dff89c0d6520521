package persistence

/** A list of strings kept in shared preferences under [key], each followed by [separator]. */
class StringListWriter(val items: Any, val prefs: Any, val separator: Any, val key: Any)
