package components

/** Firebase's components and their factories. */
typealias Component = com.google.firebase.components.Component<*>
typealias ComponentFactory = com.google.firebase.components.ComponentFactory<Any?>

/** A component registrar named in the app's manifest, by class name (kind 0: instantiated on demand). */
data class RegistrarProvider(val className: String, val kind: Int)
