package dialogs

/** The loading dialog of the forms screens (app.forms2.LoadingFragment). */
typealias LoadingDialog = app.forms2.LoadingFragment
