package k0

/** The support library's context helpers (colours, drawables) under their shortened name. */
typealias a_2 = androidx.core.content.ContextCompat
