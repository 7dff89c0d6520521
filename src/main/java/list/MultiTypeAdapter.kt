package list

/** The multi-kind list adapter under the name the chat conversation uses. */
typealias MultiTypeAdapter = app.list.MultiTypeAdapter
