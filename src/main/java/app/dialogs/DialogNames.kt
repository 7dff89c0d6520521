package app.dialogs

/** The alert dialog's content and actions, under the names the capture screen uses. */
typealias DialogConfig = app.dialog.DialogConfig
typealias DialogAction = app.dialog.model.DialogAction
