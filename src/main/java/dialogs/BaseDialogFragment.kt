package dialogs

/** The plain dialog base under the name the folios screen uses. */
typealias BaseDialogFragment = base.BaseDialogFragment
