package app.ui.dialog

import app.forms2.DialogCallbacks

/** The alert dialog's content, under the name the settings import. */
typealias DialogConfig = app.dialog.DialogConfig

/**
 * A button of an alert dialog: its [text], the theme attributes of its text colour and background
 * (0 keeps the theme's), the screen told when it is pressed and the value handed to it. [defaults]
 * marks the arguments the caller left at their defaults; every argument is given here, so it
 * changes nothing.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DialogAction(
    text: Int,
    textColorAttr: Int,
    backgroundAttr: Int,
    callback: DialogCallbacks?,
    cargo: Any?,
    defaults: Int
): app.dialog.model.DialogAction = app.dialog.model.DialogAction(text, textColorAttr, backgroundAttr, callback, cargo)
