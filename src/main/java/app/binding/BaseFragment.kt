package app.binding

/** The bottom-sheet dialogs' base, under the name the catalog search and the date picker use. */
typealias BaseFragment = base.BaseDialogFragment
