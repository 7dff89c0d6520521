package collection

/** Values kept by key. */
typealias KeyedStore = MutableMap<Any?, Any?>
