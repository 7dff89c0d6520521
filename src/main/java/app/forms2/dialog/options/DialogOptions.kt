package app.forms2.dialog.options

/** The alert dialog's content and buttons, under the names the rejected-captures tab imports. */
typealias DialogConfig = app.dialog.DialogConfig
typealias DialogAction = app.dialog.model.DialogAction
