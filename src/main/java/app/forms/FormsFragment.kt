package app.forms

/** The yes/no field screen under the name its badge handler uses. */
typealias FormsFragment = app.ui.subform.SubFormFragment
