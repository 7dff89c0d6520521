package app.views

/** The view lookup of the hand-written bindings under the name the evidence screen imports. */
typealias ViewLookup = viewtools.ViewLookup
