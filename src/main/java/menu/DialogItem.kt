package menu

/** A menu sheet's entry under the name these callers use. */
typealias DialogItem = app.sheet.DialogItem
