package fe

/** A task without arguments under its shortened name. */
typealias a_2 = () -> Any?
