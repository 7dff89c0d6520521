package fe

/** Any function value. */
typealias b_2 = kotlin.Function<*>
