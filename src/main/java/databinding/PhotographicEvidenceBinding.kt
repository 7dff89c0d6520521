package databinding

/** The evidence screen's binding (app.binding.DetailBinding) under the name the list callback uses. */
typealias PhotographicEvidenceBinding = app.binding.DetailBinding
