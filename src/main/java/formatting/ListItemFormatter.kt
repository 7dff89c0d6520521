package formatting

/** The list item formatter under the name the insert adapters use. */
typealias ListItemFormatter = ItemFormatter
