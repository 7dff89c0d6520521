package binding

/** A view binding, under the name these callers import. */
typealias ViewBinding = androidx.viewbinding.ViewBinding
