package app.ui.form

/** The recapture screen's send button (ui.form.ActionClickListener, mode 0: binding, rejected url, screen). */
typealias RejectedUrlClickListener = ui.form.ActionClickListener
