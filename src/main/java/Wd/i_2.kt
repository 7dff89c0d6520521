package Wd

/** The handler a hook runs: a function of the hook's own shape. */
typealias i_2 = kotlin.Function<*>
