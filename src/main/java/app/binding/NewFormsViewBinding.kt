package app.binding

/** The assigned forms list binding (layout new_forms_view). */
typealias NewFormsViewBinding = databinding.SyncFormsBinding
