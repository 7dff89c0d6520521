package app.dialog.model

/** The alert dialog's content, under the name these callers import. */
typealias DialogConfig = app.dialog.DialogConfig
