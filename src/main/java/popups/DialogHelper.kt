package popups

/** The alert dialog helper, under the name these callers import. */
typealias DialogHelper = app.dialog.DialogHelper
