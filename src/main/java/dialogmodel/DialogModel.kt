package dialogmodel

/** The alert dialog's content and buttons under the names these callers import. */
typealias DialogConfig = app.dialog.DialogConfig

typealias DialogAction = app.dialog.model.DialogAction
