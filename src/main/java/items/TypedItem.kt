package items

/** The rows of the multi-type review list. */
typealias TypedItem = app.subform2.ListItem
