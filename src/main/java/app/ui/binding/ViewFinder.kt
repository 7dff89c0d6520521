package app.ui.binding

/** Looks a binding's child view up by id, under the name the catalog sheets use. */
typealias ViewFinder = viewtools.ViewLookup
