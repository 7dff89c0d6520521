package A3

/** A logger of the configuration parser: [c] logs a warning, built only when it is logged. */
interface h_2 {
    fun c(t: Throwable?, msg: () -> String)
}
