package app.ui.listeners

/** The shared click listener of the screens (app.action.ActionClickListener), under the name BindingDispatcher imports. */
typealias ActionClickListener = app.action.ActionClickListener
