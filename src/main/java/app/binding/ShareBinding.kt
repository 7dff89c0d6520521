package app.binding

/** The folios screen's binding under the name the screens' set-up (BindingDispatcher 1) uses. */
typealias ShareBinding = databinding.FoliosViewBinding
