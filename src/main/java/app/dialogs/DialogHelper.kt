package app.dialogs

/** The alert dialogs (app.dialog.DialogHelper) under the name the point-of-interest map imports. */
typealias DialogHelper = app.dialog.DialogHelper
