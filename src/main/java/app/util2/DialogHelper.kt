package app.util2

/** Shows alert dialogs, under the name the capture screen uses. */
typealias DialogHelper = app.dialog.DialogHelper
