package app.forms2

/** The menu sheet's selection handler under the name FormDetailFragment uses. */
typealias DataSource = FormsMenuListener
