package ui.fragments

/** A picked image of a document field (app.model.ErrorListenerState), as the field base names it. */
typealias ErrorListenerState = app.model.ErrorListenerState
