package app.dialogs.model

/** The alert dialog's content and buttons under the names the point-of-interest map imports. */
typealias DialogConfig = app.dialog.DialogConfig
typealias DialogAction = app.dialog.model.DialogAction
