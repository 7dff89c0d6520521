package app.binding

/** A scrolling form screen's binding, as ActionClickListener action 18 uses it (only its root). */
typealias ScrollContentBinding = androidx.viewbinding.ViewBinding
