package app.forms

/** The alert dialog under the name the home screen uses. */
typealias AppDialogFragment = app.forms2.AlertDialogFragment
