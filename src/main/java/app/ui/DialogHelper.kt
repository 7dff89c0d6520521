package app.ui

/** The alert dialogs' helper under the name the activity detail uses. */
typealias DialogHelper = app.dialog.DialogHelper
