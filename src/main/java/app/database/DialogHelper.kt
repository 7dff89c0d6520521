package app.database

/** The alert dialogs, under the name the settings import. */
typealias DialogHelper = app.dialog.DialogHelper
