package app.dialog

/** The sheets that bind a layout (the date and tag filters), under the name the lists use. */
typealias DialogBaseFragment<VB> = app.forms2.BaseBindingFragment<VB>
