package app.subforms

/** The 'SubFormsView' screen (the sub-forms of one capture, argument "arguments"): app.pagelist.SearchFragment. */
typealias SubFormsFragment = app.pagelist.SearchFragment
