package r

/** A plain function of one value (androidx.arch). */
typealias a_2 = androidx.arch.core.util.Function<Any?, Any?>
