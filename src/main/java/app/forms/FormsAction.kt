package app.forms

/** An action of the forms screens, run by ActionClickListener action 1. */
typealias FormsAction = () -> Unit
