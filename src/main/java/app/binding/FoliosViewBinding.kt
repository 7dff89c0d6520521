package app.binding

/** The folios screen's binding under the name the date filter uses. */
typealias FoliosViewBinding = databinding.FoliosViewBinding
