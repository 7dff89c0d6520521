package app.common

/** The click handler shared by several screens (mode 2: the chat's send button). */
typealias GlobalClickListener = ui.form.ActionClickListener
