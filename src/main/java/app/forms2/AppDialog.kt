package app.forms2

/** The alert dialog, under the name the capture screen uses. */
typealias AppDialog = AlertDialogFragment
