package E6

/** A component type together with its qualifier annotation. */
typealias r_2<T> = com.google.firebase.components.Qualified<T>
