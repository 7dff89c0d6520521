package app.text

/** The text of a field (app.ui.text.TextFieldUtils), under the name ActionClickListener imports. */
typealias TextFormatter = app.ui.text.TextFieldUtils
