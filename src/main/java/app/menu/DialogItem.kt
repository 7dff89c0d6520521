package app.menu

/** A menu sheet's entry under the name the home screen uses. */
typealias DialogItem = app.sheet.DialogItem
