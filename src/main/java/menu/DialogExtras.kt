package menu

/** The pending capture a menu was opened for. */
typealias DialogExtras = app.sheet.DialogExtras
