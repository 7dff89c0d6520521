package adapters

/** The list adapter of several kinds of rows under the name the folios screen uses. */
typealias GenericListAdapter = app.list.MultiTypeAdapter
