package app.forms2

/** The saving dialog of the capture screen, under the name the capture host uses. */
typealias LoadingDialog = LoadingFragment
