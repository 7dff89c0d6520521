package app.childform

/** A field fragment placed in the capture screen, under the name the state collector uses. */
typealias ChildForm = ui.fragments.SubFormFragment<*>
