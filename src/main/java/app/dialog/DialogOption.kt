package app.dialog

/** A button of an alert dialog under the name the activity detail uses. */
typealias DialogOption = app.dialog.model.DialogAction
